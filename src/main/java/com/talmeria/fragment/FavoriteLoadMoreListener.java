/*
 * Load-more callback for the favorites list. A list tag equal to the string "false" just ends the
 * loading state; any other tag, or none, loads the next page.
 */
package com.talmeria.fragment;

import com.talmeria.ui.LoadMoreListView;

class FavoriteLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
	final FavoriteFragment fragment;

	FavoriteLoadMoreListener(FavoriteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		if (fragment.listView.getTag() != null
				&& fragment.listView.getTag().equals("false")) {
			fragment.listView.onLoadMoreComplete();
		} else {
			fragment.loadPage();
		}
	}
}
