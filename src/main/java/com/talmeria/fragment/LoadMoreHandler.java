/*
 * Ends each load-more request at once, so the list leaves its loading state without fetching
 * anything more.
 */
package com.talmeria.fragment;

import com.talmeria.ui.LoadMoreListView;

class LoadMoreHandler implements LoadMoreListView.OnLoadMoreListener {
	final SearchHomeFragment fragment;
	
	LoadMoreHandler(SearchHomeFragment fragment){
		this.fragment =fragment;
	}
	
	@Override
	public void onLoadMore() {
		this.fragment.listView.onLoadMoreComplete();
	}

}
