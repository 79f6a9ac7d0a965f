/*
 * Login callback given to the login screen that FollowClickListener opens when nobody is signed
 * in.
 */
package com.talmeria.fragment;

class LoginCallback2 implements
		com.talmeria.fragment.LoginFragment3.LoginCallback {
	final FollowClickListener followListener;

	LoginCallback2(FollowClickListener followListener) {
		this.followListener = followListener;
	}

	@Override
	public void onLoginDone() {
	}
}
