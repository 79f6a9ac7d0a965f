/*
 * Login button handler that reads the form and either shows a warning or starts a login request.
 */
package com.talmeria.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class LoginClickListener implements View.OnClickListener{
			
			LoginClickListener(LoginFragment fragment) {
				super();
				this.fragment = fragment;
			}

			final LoginFragment fragment;
	@Override
	public void onClick(View v) {
		String userName = fragment.userNameEdit.getText().toString().trim();
		String password = fragment.passwordEdit.getText().toString().trim();
		// Both fields are trimmed first, so input made only of whitespace counts as empty; in that
		// case a short toast appears and no request is sent.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			Toast toast = Toast.makeText(fragment.getAbstractActivity(),
					"登录信息不完善！", Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		fragment.login(userName, password);
	}
}
