/*
 * Pull-to-refresh handler that resets the song list to its first page: the page and ad counters go
 * back to 1, the list tag is cleared and the items are emptied before loadPage runs as a refresh.
 */
package com.talmeria.fragment;

import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToRefreshBase;

class RefreshListener5 implements PullToRefreshBase.OnRefreshListener<LoadMoreListView> {

	final BaseSongListFragment owner;

	RefreshListener5(final BaseSongListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onRefresh(final PullToRefreshBase<LoadMoreListView> refreshView) {
		this.owner.pageNo = 1;
		this.owner.adRequestCount = 1;
		this.owner.listView.setTag(null);
		this.owner.items.clear();
		this.owner.loadPage(true);
	}
}
