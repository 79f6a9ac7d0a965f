/*
 * Receives the server reply to a personal signature change for UserInfoFragment, parsing it into
 * an ApiResult. Failures and code 40308 show the same retry toast. On code 20000 the keyboard is
 * hidden, and the signature is stored as the user's description and passed to the listener.
 */
package com.talmeria.fragment;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.ApiResult;

import org.apache.http.Header;

class SignatureUpdateCallback extends JsonResponseHandler<ApiResult> {
    final UserInfoFragment owner;
    final String signature;
    final ProgressDialog progressDialog;

    SignatureUpdateCallback(UserInfoFragment owner, String signature,
            ProgressDialog progressDialog) {
        this.owner = owner;
        this.signature = signature;
        this.progressDialog = progressDialog;
    }

    @Override
    protected ApiResult parseResponse(final String responseString) throws Throwable {
        // Exceptions from ApiResult.fromJson propagate, as the method declares Throwable.
        ApiResult apiResult = ApiResult.fromJson(responseString);
        return apiResult;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                      String responseString, ApiResult apiResult) {
        // No activity means no toast and no dismiss.
        if (owner.getMainActivity() != null) {
            Toast.makeText(owner.context, "修改失败，请重试！", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();//取消progressDialog
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                           String responseString, ApiResult apiResult) {
        if (owner.getMainActivity() != null) {
            if (apiResult.code == 20000) {
                Toast.makeText(owner.context, "个性签名修改成功！", Toast.LENGTH_SHORT).show();
                // Hidden before the listener check, so it happens even when no listener is set.
                owner.hideKeyboard();
                if (owner.listener != null) {
                    owner.user.description = signature;
                    owner.listener.onChanged(signature);
                    owner.getMainActivity().goBack();
                }
            } else if (apiResult.code == 40308)
                Toast.makeText(owner.context, "修改失败，请重试！", Toast.LENGTH_SHORT).show();
            // Every code, matched or not, ends by dismissing the dialog when an activity is
            // attached.
            progressDialog.dismiss();//取消progressDialog
        }
    }
}
