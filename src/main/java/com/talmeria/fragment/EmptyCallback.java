/*
 * Close callback for the FavoriteFragment opened from PersonalInfoFragment; nothing is refreshed
 * when that list closes.
 */
package com.talmeria.fragment;

class EmptyCallback implements FavoriteFragment.CloseListener {

	final FollowingClickListener listener;

	@Override
	public void onClose() {
	}

	EmptyCallback(FollowingClickListener followingclicklistener) {
		listener = followingclicklistener;
	}
}
