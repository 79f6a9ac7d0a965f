/*
 * JSON handler for a FavoriteFragment page of users, parsed with User.parseUserList. A non-empty
 * page is appended to owner.items and redrawn, while an empty one tags the list "false". Failure
 * steps owner.page back by one, and onFinish always ends the load-more state. The header and tip
 * view are updated only when owner.page is 2.
 */
package com.talmeria.fragment;

import android.view.View;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.User;

import org.apache.http.Header;

import java.util.ArrayList;

class ListLoadCallback extends JsonResponseHandler<ArrayList<User>> {

	final FavoriteFragment owner;

	ListLoadCallback(final FavoriteFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onFinish() {
		this.owner.listView.onLoadMoreComplete();
		super.onFinish();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, String result, ArrayList<User> data) {
		this.owner.page--;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final String result,
			final ArrayList<User> data) {
		try {
			// If the fragment has lost its activity nothing is added, but the finally block below
			// still runs.
			if (this.owner.getMainActivity() == null) {
				return;
			}

			if (data == null || data.size() == 0) {
				// An empty or null page is marked by the string tag "false" on the list.
				this.owner.listView.setTag("false");
			} else {
				this.owner.items.addAll(data);
				this.owner.adapter.notifyDataSetChanged();
			}
		} finally {
			// Runs after every success path, including the early return; both branches set the
			// same title, and only an empty list shows the tip.
			if (this.owner.page == 2) {
				if (this.owner.items.size() == 0) {
					this.owner.tipLayout.setVisibility(View.VISIBLE);
					this.owner.titleView.setText("已关注 " + this.owner.profile.attentionCount + " 人");
				} else {
					this.owner.tipLayout.setVisibility(View.GONE);
					this.owner.titleView.setVisibility(View.VISIBLE);
					this.owner.titleView.setText("已关注 " + this.owner.profile.attentionCount + " 人");
				}
			}
		}

	}

	@Override
	protected ArrayList<User> parseResponse(String rawJsonData) throws Throwable {
		return User.parseUserList(rawJsonData);
	}

}
