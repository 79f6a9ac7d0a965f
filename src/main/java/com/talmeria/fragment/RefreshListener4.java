/*
 * Pull-to-refresh handler that restarts paging from the first page.
 */
package com.talmeria.fragment;

import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToRefreshBase;

class RefreshListener4 implements PullToRefreshBase.OnRefreshListener<LoadMoreListView> {
	final BaseRingListFragment3 fragment;

	RefreshListener4(BaseRingListFragment3 fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<LoadMoreListView> refreshView) {
		// Both counters go back to 1, the "false" end tag is cleared so load-more works again, and
		// items is emptied before loadData(true) runs.
		fragment.pageIndex = 1;
		fragment.adPageIndex = 1;
		fragment.loadMoreList.setTag(null);
		fragment.items.clear();
		fragment.loadData(true);
	}
}
