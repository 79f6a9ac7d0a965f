/*
 * Login callback given to the login screen that UnfollowClickListener opens when nobody is signed
 * in.
 */
package com.talmeria.fragment;

class UnfollowLoginCallback implements
		com.talmeria.fragment.LoginFragment3.LoginCallback {
	final UnfollowClickListener unfollowListener;

	UnfollowLoginCallback(UnfollowClickListener unfollowListener) {
		this.unfollowListener = unfollowListener;
	}

	@Override
	public void onLoginDone() {
	}
}
