/*
 * Login callback that SearchHomeFragment.toggleLike hands to LoginFragment3; onLoginDone takes no
 * action.
 */
package com.talmeria.fragment;

class SearchLoginCallbackImpl implements LoginFragment3.LoginCallback {
	final SearchHomeFragment fragment;

	@Override
	public void onLoginDone() {
	}

	SearchLoginCallbackImpl(SearchHomeFragment homefragment) {
		super();
		fragment = homefragment;
	}
}
