/*
 * Pull-to-refresh handler that resets the page to 1 and clears the "false" end-of-data tag so
 * load-more works again. It then reloads with the refresh flag, so the callback replaces the
 * existing items.
 */
package com.talmeria.fragment;

import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToRefreshBase;

class AlbumRefreshListener2 implements PullToRefreshBase.OnRefreshListener<LoadMoreListView> {
	final AlbumCollectionFragment fragment;

	AlbumRefreshListener2(AlbumCollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<LoadMoreListView> refreshView) {

		fragment.page = 1;
		fragment.loadMoreList.setTag(null);
		fragment.loadData(true);
	}

}
