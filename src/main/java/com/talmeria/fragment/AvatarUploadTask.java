/*
 * Extends the shared head-upload task. After the base class handles the result, a successful
 * upload writes the returned image key and URL into the profile page's User.
 */
package com.talmeria.fragment;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.talmeria.activity.AbstractActivity;
import com.talmeria.model.UploadResponse;
import com.talmeria.ringset.HeadUploadTask;

class AvatarUploadTask extends HeadUploadTask {
	final AvatarDialog avatarDialog;

	AvatarUploadTask(AvatarDialog avatarDialog,
			String filePath, String token,
			AbstractActivity activity, ProgressDialog progressDialog) {
		super(filePath, token, activity, progressDialog);
		this.avatarDialog = avatarDialog;
	}

	@Override
	protected void deliverResult(UploadResponse result) {
		super.deliverResult(result);
		// Does nothing more when the fragment is detached or no response was parsed. Only code
		// 20000 updates the user and shows the success toast.
		if (avatarDialog.getMainActivity() != null && result != null) {
			if (result.code == 20000) {
				// The new key also names the cache file that loadData reads, so the next load
				// fetches the new avatar.
				avatarDialog.user.imageKeyHash = result.imageKey;
				avatarDialog.user.avatarUrl = result.imageUrl;
				Toast.makeText(avatarDialog.getMainActivity(), "头像修改成功",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
