/*
 * Load-more handler that asks for the next page unless ListLoadHandler2 has marked the list as
 * ended with the "false" tag.
 */
package com.talmeria.fragment;

import com.talmeria.ui.LoadMoreListView;

class LoadMoreListener5 implements LoadMoreListView.OnLoadMoreListener {
	final BaseRingListFragment3 fragment;

	LoadMoreListener5(BaseRingListFragment3 fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		// The tag is cleared again by a pull to refresh.
		if (fragment.loadMoreList.getTag() != null && fragment.loadMoreList.getTag().equals("false")) {
			// The end tag is set, so the spinner is closed without sending a request.
			fragment.loadMoreList.onLoadMoreComplete();
		} else {
			fragment.loadData(false);
		}
	}
}
