package com.talmeria.fragment;

class RegisterSuccessListener implements RegisterFragment.OnRegisterSuccessListener {

	final LoginClickListener listener;

	RegisterSuccessListener(LoginClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onRegisterSuccess() {
		if (listener.fragment.callback != null) {
			listener.fragment.callback.onLoginDone();
		}
	}
}
