/*
 * Load-more callback for FansFragment's list: a list tag equal to "false" only ends the load-more
 * state, while a null or any other tag calls loadFans.
 */
package com.talmeria.fragment;

class FansLoadMoreListener implements
			com.talmeria.ui.LoadMoreListView.OnLoadMoreListener {

		final FansFragment fragment;

		@Override
		public void onLoadMore() {
			if (fragment.listView.getTag() != null
					&& fragment.listView.getTag().equals("false")) {
				fragment.listView.onLoadMoreComplete();
			} else {
				fragment.loadFans();
			}
		}
		
		FansLoadMoreListener(FansFragment fragment){
			this.fragment = fragment;
		}
	}
