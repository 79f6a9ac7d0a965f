/*
 * Completes the request posted by FollowClickListener. On success, if the fragment still has an
 * activity, it marks the viewed user as not followed and lowers the signed-in user's attention
 * count. On failure it puts the button back into the followed state.
 */
package com.talmeria.fragment;

import com.synoro.libary.http.AsyncResponseHandler;

class FollowResponseHandler extends AsyncResponseHandler {
	final FollowClickListener followClickListener;

	FollowResponseHandler(FollowClickListener followListener) {
		this.followClickListener = followListener;
	}

	@Override
	public void onSuccess(String arg0) {
		if (followClickListener.personalFragment.getMainActivity() != null) {
			followClickListener.personalFragment.userInfo.attention = false;
			if (followClickListener.personalFragment.getMainActivity()
					.getApp().getUserInfo() != null) {
				followClickListener.personalFragment.getMainActivity().getApp()
						.getUserInfo().attentionCount--;
			}
			super.onSuccess(arg0);
		}
	}

	@Override
	public void onFailure(int arg0, Throwable arg1) {
		followClickListener.personalFragment.updateFollowButton(
				followClickListener.followView, true);
		super.onFailure(arg0, arg1);
	}
}
