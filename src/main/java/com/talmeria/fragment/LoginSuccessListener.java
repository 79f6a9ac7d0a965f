package com.talmeria.fragment;

import com.talmeria.model.User;

class LoginSuccessListener implements LoginFragment.LoginListener {
	final LoginClickListener listener;

	LoginSuccessListener(LoginClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLoginSuccess(User user) {
		listener.fragment.onLoginSuccess(user);
	}
}
