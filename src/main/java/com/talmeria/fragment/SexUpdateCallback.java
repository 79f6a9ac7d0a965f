/*
 * Receives the server reply to a sex change for UserInfoFragment, parsing it into an ApiResult.
 * Failures and code 40308 show the same retry toast. Code 20000 stores the new value in the
 * fragment's user and sends the listener a Chinese label for it. Every handled reply dismisses the
 * progress dialog.
 */
package com.talmeria.fragment;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.ApiResult;

import org.apache.http.Header;

class SexUpdateCallback extends JsonResponseHandler<ApiResult> {
    final UserInfoFragment owner;
    /**
     * Value sent to the server; only "male" and "female" map to a label in onSuccess.
     */
    final String sex;
    final ProgressDialog progressDialog;

    SexUpdateCallback(UserInfoFragment owner, String sex,
            ProgressDialog progressDialog) {
        this.owner = owner;
        this.sex = sex;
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
                Toast.makeText(owner.context, "性别修改成功！", Toast.LENGTH_SHORT).show();
                if (owner.listener != null) {
                    owner.user.sex = sex;
                    // Any other value is still stored in the user, but the listener gets no
                    // onChanged call before goBack.
                    if (sex.equals("male"))
                        owner.listener.onChanged("男");
                    else if (sex.equals("female"))
                        owner.listener.onChanged("女");
                    owner.getMainActivity().goBack();
                }
            } else if (apiResult.code == 40308)
                Toast.makeText(owner.context, "修改失败，请重试！", Toast.LENGTH_SHORT).show();
            // Other codes reach here with no toast, only the dismiss.
            progressDialog.dismiss();//取消progressDialog
        }
    }
}
