/*
 * Login callback kept for FollowClickListener2; its onLoginDone body is empty, so finishing login
 * sends no request.
 */
package com.talmeria.adapter;

import com.talmeria.fragment.LoginFragment3;

class FollowLoginListener implements LoginFragment3.LoginCallback {
	final FollowClickListener2 outer;

	FollowLoginListener(FollowClickListener2 followClickListener2) {
		this.outer = followClickListener2;
	}

	@Override
	public void onLoginDone() {
	}
}
