/*
 * On a successful delete-attention reply, lowers the signed-in user's attentionCount and clears
 * the user's attention flag. It then passes false to setFollowState for the stored icon and
 * refreshes the list. Nothing runs once the adapter's activity is null.
 */
package com.talmeria.adapter;

import com.synoro.libary.http.AsyncResponseHandler;
import com.talmeria.model.User;

class FollowResponseHandler extends AsyncResponseHandler {
	final FollowClickListener2 outer;
	final User item;

	FollowResponseHandler(FollowClickListener2 followClickListener2,
			User item) {
		this.outer = followClickListener2;
		this.item = item;
	}

	@Override
	public void onSuccess(String content) {
		if (outer.adapter.activity != null) {
			if (outer.adapter.activity.getApp().getUserInfo() != null)
				outer.adapter.activity.getApp().getUserInfo().attentionCount--;
			item.attention = false;
			outer.adapter.setFollowState(outer.icon, false,
					outer.position);
			outer.adapter.notifyDataSetChanged();
			super.onSuccess(content);
		}
	}
}
