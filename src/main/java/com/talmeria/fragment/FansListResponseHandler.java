/*
 * Handles the follower-list response for a FansFragment. It parses the JSON body into a User list,
 * appends that list to the fragment's fans and refreshes the adapter, or on failure moves the page
 * counter back. It reads and writes the fragment's package-visible fields directly, and it ends
 * the list's load-more state in onFinish.
 */
package com.talmeria.fragment;

import android.view.View;

import java.util.ArrayList;

import org.apache.http.Header;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.User;

class FansListResponseHandler extends
			JsonResponseHandler {

		final FansFragment fragment;

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonData, Object response) {
			// The cast holds because parseResponse returns the ArrayList built by
			// User.parseUserList.
			onFansLoaded(statusCode, headers, rawJsonData, (ArrayList<User>) response);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String errorResponse, Object response) {
			onFansFailed(statusCode, headers, throwable, errorResponse, (ArrayList<User>) response);
		}

		@Override
		protected Object parseResponse(String rawJson) throws Throwable {
			return parseFans(rawJson);
		}

		FansListResponseHandler(FansFragment fragment) {
			super();
			this.fragment = fragment;
		}

		public void onFansFailed(int statusCode, Header[] headers,
				Throwable throwable, String errorResponse, ArrayList<User> list) {
			// Undoes the increment made in loadFans so a retry asks for the same page, e.g. 2 goes
			// back to 1 after a failed first request.
			fragment.page--;
		}

		public void onFansLoaded(int statusCode, Header[] headers,
				String rawJsonData, ArrayList<User> list) {
			try {
				if (fragment.getMainActivity() == null) {
					return;
				}
				if (list == null || list.size() == 0) {
					// An empty or missing page tags the list view with "false" and adds nothing.
					fragment.listView.setTag("false");
					return;
				}
				fragment.fans.addAll(list);
				fragment.adapter.notifyDataSetChanged();
			} finally {
				// A page value of 2 here means the first page was the one just answered, so the
				// empty tip shows only when that first page left fans empty. This sits in finally,
				// so it also runs after the early returns.
				if (fragment.page == 2) {
					if (fragment.fans.size() == 0) {
						fragment.emptyTips.setVisibility(View.VISIBLE);
					} else {
						fragment.emptyTips.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public void onFinish() {
			// Ends the list's loading state after the request finishes.
			fragment.listView.onLoadMoreComplete();
			super.onFinish();
		}

		protected ArrayList<User> parseFans(String t) throws Throwable {
			return User.parseUserList(t);
		}
	}
