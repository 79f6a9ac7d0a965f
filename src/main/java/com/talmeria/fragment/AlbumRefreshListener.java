/*
 * Pull-to-refresh hook for SearchAlbumFragment: it restarts paging at 1, clears the end-of-results
 * tag so load-more works again, and loads with clean set so the first page replaces the list.
 */
package com.talmeria.fragment;

import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToRefreshBase;

class AlbumRefreshListener implements PullToRefreshBase.OnRefreshListener<LoadMoreListView> {
	final SearchAlbumFragment fragment;

	AlbumRefreshListener(SearchAlbumFragment searchalbumfragment) {
		super();
		fragment = searchalbumfragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<LoadMoreListView> pulltorefreshbase) {
		fragment.page = 1;
		fragment.listView.setTag(null);
		fragment.loadPage(true);
	}
}
