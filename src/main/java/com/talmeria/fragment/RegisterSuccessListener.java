/*
 * After a successful registration, calls the login page's onLoginDone if a callback is set; no
 * user is saved here.
 */
package com.talmeria.fragment;

class RegisterSuccessListener implements RegisterFragment.OnRegisterSuccessListener {

	final LoginPageClickListener listener;

	RegisterSuccessListener(LoginPageClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess() {
		if (listener.fragment.callback != null) {
			listener.fragment.callback.onLoginDone();
		}
	}
}
