/*
 * Close callback for the FansFragment opened from PersonalInfoFragment; nothing is refreshed when
 * that list closes.
 */
package com.talmeria.fragment;

class EmptyCallbackAlt implements FansFragment.FansListener {

	final FollowerClickListener listener;

	@Override
	public void onClose() {
	}

	EmptyCallbackAlt(FollowerClickListener followerclicklistener) {
		listener = followerclicklistener;
	}
}
