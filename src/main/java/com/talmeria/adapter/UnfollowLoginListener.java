/*
 * Login callback kept for UnfollowClickListener; onLoginDone has an empty body, so no request
 * follows a login.
 */
package com.talmeria.adapter;

import com.talmeria.fragment.LoginFragment3;

class UnfollowLoginListener implements LoginFragment3.LoginCallback {
	final UnfollowClickListener outer;

	UnfollowLoginListener(UnfollowClickListener unfollowClickListener) {
		this.outer = unfollowClickListener;
	}

	@Override
	public void onLoginDone() {
	}
}
