/*
 * Receives the server reply to a nickname change, parsing the body into an ApiResult and reporting
 * the outcome to UserInfoFragment. Both callbacks show a toast and dismiss the progress dialog. On
 * code 20000 the nickname is also stored in the fragment's user and passed to its listener.
 */
package com.talmeria.fragment;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.ApiResult;

import org.apache.http.Header;

class NicknameUpdateCallback extends JsonResponseHandler<ApiResult> {
    final UserInfoFragment owner;
    final String nickname;
    final ProgressDialog progressDialog;

    NicknameUpdateCallback(UserInfoFragment owner, String nickname,
            ProgressDialog progressDialog) {
        this.owner = owner;
        this.nickname = nickname;
        this.progressDialog = progressDialog;
    }

    @Override
    protected ApiResult parseResponse(final String responseString) throws Throwable {
        ApiResult apiResult = ApiResult.fromJson(responseString);
        return apiResult;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                      String responseString, ApiResult apiResult) {
        // With no activity attached, the toast and the dialog dismiss are both skipped.
        if (owner.getMainActivity() != null) {
            Toast.makeText(owner.context, "昵称修改失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();//取消progressDialog
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                           String responseString, ApiResult apiResult) {
        if (owner.getMainActivity() != null) {
            if (apiResult.code == 20000) {
                Toast.makeText(owner.context, "昵称修改成功！", Toast.LENGTH_SHORT).show();
                // The user field, the listener call and goBack all depend on a listener being set;
                // the success toast shows regardless.
                if (owner.listener != null) {
                    owner.user.nickname = nickname;
                    owner.listener.onChanged(nickname);
                    owner.getMainActivity().goBack();
                }
            } else if (apiResult.code == 40317) {
                Toast.makeText(owner.context, "T+帐号未开放！", Toast.LENGTH_SHORT).show();
            } else if (apiResult.code == 40302) {
                Toast.makeText(owner.context, "昵称重复啦，重新输入吧！", Toast.LENGTH_SHORT).show();
            }
            // Runs for any code, so an unmatched code closes the dialog with no toast.
            progressDialog.dismiss();//取消progressDialog
        }
    }
}
