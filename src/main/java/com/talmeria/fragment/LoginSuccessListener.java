/*
 * Forwards the user returned by the password login screen to LoginFragment3.onLoginSuccess,
 * reaching the fragment through the click listener.
 */
package com.talmeria.fragment;

import com.talmeria.model.User;

class LoginSuccessListener implements LoginFragment.LoginListener {
	final LoginPageClickListener listener;

	LoginSuccessListener(LoginPageClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLogin(User user) {
		listener.fragment.onLoginSuccess(user);
	}
}
