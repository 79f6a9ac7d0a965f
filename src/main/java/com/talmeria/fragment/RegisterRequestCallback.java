/*
 * Sign-up task used by RegisterFragment. After the base SignUpTask handling, it turns the server
 * result into UI feedback. On success it also stores the user and the password and notifies the
 * fragment's listener.
 */
package com.talmeria.fragment;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.synoro.libary.wallpaper.PreferenceHelper;
import com.talmeria.model.User;
import com.talmeria.ringset.SignUpTask;
import com.talmeria.util.DesCipherUtil;

class RegisterRequestCallback extends SignUpTask {
    /**
     * Plain password kept for saving after success; RegisterFragment passes the same value as
     * password.
     */
    final String password2;
    final RegisterFragment owner;

    RegisterRequestCallback(RegisterFragment owner,
            String avatarPath, String userName, final String nickname, String password,
            AbstractActivity activity, ProgressDialog progressDialog, String password2) {
        super(avatarPath, userName, nickname, password, activity, progressDialog);
        this.owner = owner;
        this.password2 = password2;
    }

    @Override protected void deliverResult(final User result) {
        super.deliverResult(result);
        // Stops here if the fragment has lost its activity or no listener was set, so in those
        // cases no toast is shown.
        if (owner.getBaseActivity() == null
                || owner.listener == null)
            return;
        if (result != null) {
            // 20000 is the only code treated as success. Three other codes each show their own
            // toast, and any other code shows nothing.
            if (result.code == 20000) {
                owner.dismiss();
                // Saves the user through MainActivity when that is the host, otherwise directly on
                // the application object.
                if (owner.getBaseActivity() instanceof com.talmeria.activity.MainActivity)
                    ((MainActivity)owner.getBaseActivity()).saveUserAndRefresh(result, null);
                else
                    owner.getBaseActivity().getApp().setUserInfo(result);
                // Stored encrypted by DesCipherUtil under the preference key "password".
                PreferenceHelper.getInstance()
                        .putString(owner.context, "password", DesCipherUtil.encrypt(password2));
                Toast.makeText(owner.context, "注册成功", Toast.LENGTH_SHORT).show();
                owner.listener.onSuccess();
            } else if (result.code == 40309) {
                Toast.makeText(owner.context, "账号已存在，请重新注册", Toast.LENGTH_SHORT).show();
            } else if (result.code == 40302) {
                Toast.makeText(owner.context, "昵称已存在，请重新注册", Toast.LENGTH_SHORT).show();
            } else if (result.code == 40317) {
                Toast.makeText(owner.context, "T+账号未开放", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(owner.context, "注册失败", Toast.LENGTH_SHORT).show();
        }
    }
}
