/*
 * On a successful add-attention reply, raises the signed-in user's attentionCount and sets the
 * user's attention flag. It then passes true to setFollowState for the stored icon and position.
 * It does nothing once the adapter's activity is null.
 */
package com.talmeria.adapter;

import com.synoro.libary.http.AsyncResponseHandler;
import com.talmeria.model.User;

class UnfollowResponseHandler extends AsyncResponseHandler {
	final UnfollowClickListener outer;
	final User item;

	UnfollowResponseHandler(UnfollowClickListener unfollowClickListener,
			User item) {
		this.outer = unfollowClickListener;
		this.item = item;
	}

	@Override
	public void onSuccess(String content) {
		if (outer.adapter.activity != null) {
			if (outer.adapter.activity.getApp().getUserInfo() != null)
				outer.adapter.activity.getApp().getUserInfo().attentionCount++;
			item.attention = true;
			outer.adapter.setFollowState(outer.icon, true,
					outer.position);
			super.onSuccess(content);
		}
	}
}
