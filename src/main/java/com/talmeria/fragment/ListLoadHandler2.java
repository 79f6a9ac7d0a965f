/*
 * Handles one page of list data. parseResponse delegates to fragment.parseRings; success merges
 * the page into items and calls the fragment's empty or not-empty hooks; failure rolls back the
 * page counters. onFinish ends both spinners whichever one started the load.
 */
package com.talmeria.fragment;

import android.util.Log;

import java.util.ArrayList;

import com.synoro.libary.http.JsonResponseHandler;

import org.apache.http.Header;

class ListLoadHandler2 extends JsonResponseHandler {
	final boolean refresh;
	final BaseRingListFragment3 fragment;

	ListLoadHandler2(BaseRingListFragment3 fragment, boolean refresh)
	{
		this.fragment = fragment;
		this.refresh = refresh;
	}

	// Untyped callbacks forward to the typed ones below.
	@Override
	public void onSuccess(int statusCode, Header[] headers, String content, Object result) {
		onLoadSuccess(statusCode, headers, content, (ArrayList) result);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String content, Object result) {
		onLoadFailure(statusCode, headers, error, content, (ArrayList) result);
	}

	@Override
	protected Object parseResponse(String content) throws Throwable {
		return parseList(content);
	}

	@Override
	public void onFinish() {
		// Both spinners are stopped on every finish, since either the refresh or the load-more
		// path may have sent this request.
		fragment.loadMoreList.onLoadMoreComplete();
		fragment.refreshView.onRefreshComplete();
		super.onFinish();
	}

	protected ArrayList parseList(String content) throws Throwable {
		return fragment.parseRings(content);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void onLoadSuccess(int statusCode, Header[] headers, String content, ArrayList list) {
		if (fragment.getMainActivity() == null) {
			return;
		}
		// An empty page sets the "false" tag that LoadMoreListener5 reads to stop asking for more;
		// onListEmpty runs only if nothing was loaded before.
		if (list == null || list.size() == 0) {
			if (fragment.items.size() == 0) {
				fragment.onListEmpty();
			}
			fragment.loadMoreList.setTag("false");
		} else {
			// A refresh replaces the list; a load-more page is appended after the existing items.
			if (refresh) {
				fragment.items.clear();
			}
			fragment.items.addAll(list);
			fragment.adapter.notifyDataSetChanged();

			
			// When the player is playing the page whose id equals getCurrentId, the subclass gets
			// onLoadComplete(true).
			if (((BaseRingListFragment3) fragment).app.peekMediaPlayer() != null && ((BaseRingListFragment3) fragment).app.peekMediaPlayer().isPlaying()) {
				if (((BaseRingListFragment3) fragment).app.player.getPlayPage(fragment.context).equals(fragment.getCurrentId())) {
					Log.i("music", "----------update----------");
					fragment.onLoadComplete(true);
				}
			}

			if (fragment.items.size() == 0) {
				fragment.onListEmpty();
			} else {
				fragment.onListNotEmpty();
			}
		}
	}

	public void onLoadFailure(int statusCode, Header[] headers, Throwable error, String content, ArrayList list) {
		// Rolls back the counters so the next request repeats the page: a request that sent adPage
		// 3 left adPageIndex at 4, and this returns it to 3.
		fragment.pageIndex--;
		fragment.adPageIndex--;
		fragment.onListEmpty();
	}
}
