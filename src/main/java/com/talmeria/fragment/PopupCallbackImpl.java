/*
 * Login callback handed to the login fragment by toggleLike; onLoginDone is empty, so the like is
 * not retried after login.
 */
package com.talmeria.fragment;

class PopupCallbackImpl implements LoginFragment3.LoginCallback {
	final BaseRingListFragment3 fragment;

	PopupCallbackImpl(BaseRingListFragment3 fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onLoginDone() {
	}
}
