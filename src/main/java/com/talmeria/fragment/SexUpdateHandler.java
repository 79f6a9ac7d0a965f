/*
 * Handles the server reply to a sex update. On code 20000 it stores the sent value in the shared
 * User and updates the label; on code 40308 it shows a failure toast. After a parsed reply or a
 * transport failure it closes the popup and progress dialog, but only while the fragment is still
 * attached.
 */
package com.talmeria.fragment;

import android.app.ProgressDialog;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.ApiResult;

import org.apache.http.Header;

class SexUpdateHandler extends JsonResponseHandler<ApiResult> {
	final AvatarDialog avatarDialog;
	final String sex;
	final PopupWindow popupWindow;
	final ProgressDialog progressDialog;

	SexUpdateHandler(AvatarDialog avatarDialog, String sex,
			PopupWindow popupWindow, ProgressDialog progressDialog) {
		this.avatarDialog = avatarDialog;
		this.sex = sex;
		this.popupWindow = popupWindow;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String content, ApiResult result) {

		// If the fragment has been detached, nothing in this method runs.
		if (avatarDialog.getMainActivity() != null) {
			if (result.code == 20000) {
				// 更新性别
				Toast.makeText(avatarDialog.context, "性别修改成功！",
						Toast.LENGTH_SHORT).show();
				avatarDialog.user.sex = sex;
				// Only the two known values change the label, while the user field stores the
				// value exactly as sent.
				if (sex.equals("male")) {
					avatarDialog.sexView.setText("男");
				} else if (sex.equals("female")) {
					avatarDialog.sexView.setText("女");
				}
			} else if (result.code == 40308) {
				// 修改失败
				Toast.makeText(avatarDialog.context, "修改失败，请重试！",
						Toast.LENGTH_SHORT).show();
			}
			// Reached for every result code, so codes other than 20000 and 40308 close both
			// dialogs without a message.
			popupWindow.dismiss();
			progressDialog.dismiss();
		}
	}

	/**
	 * Transport failures show a retry toast and close the popup and progress dialog.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String content, ApiResult result) {
		if (avatarDialog.getMainActivity() != null) {
			Toast.makeText(avatarDialog.context, "修改失败，请重试！",
					Toast.LENGTH_SHORT).show();
			popupWindow.dismiss();
			progressDialog.dismiss();
		}
	}

	@Override
	protected ApiResult parseResponse(
			String content) throws Throwable {
		// Turns the raw JSON body into an ApiResult; anything it throws is left to the base
		// handler.
		return ApiResult.fromJson(content);
	}

}
