/*
 * Completes the request posted by UnfollowClickListener. On success, while the fragment still has
 * an activity, it raises the signed-in user's attention count and marks the viewed user as
 * followed. On failure it returns the button to the not-followed state.
 */
package com.talmeria.fragment;

import com.synoro.libary.http.AsyncResponseHandler;

class UnfollowResponseHandler extends AsyncResponseHandler {
	final UnfollowClickListener unfollowClickListener;

	UnfollowResponseHandler(UnfollowClickListener unfollowListener) {
		this.unfollowClickListener = unfollowListener;
	}

	@Override
	public void onSuccess(String arg0) {
		if (unfollowClickListener.personalFragment.getMainActivity() != null) {
			if (unfollowClickListener.personalFragment.getMainActivity()
					.getApp().getUserInfo() != null) {
				unfollowClickListener.personalFragment.getMainActivity()
						.getApp().getUserInfo().attentionCount++;
			}
			unfollowClickListener.personalFragment.userInfo.attention = true;
			super.onSuccess(arg0);
		}
	}

	@Override
	public void onFailure(int arg0, Throwable arg1) {
		unfollowClickListener.personalFragment.updateFollowButton(
				unfollowClickListener.unfollowView, false);
		super.onFailure(arg0, arg1);
	}
}
