/*
 * When the list asks for more items, marks loading as complete on the owner's loadMoreList without
 * fetching anything.
 */
package com.talmeria.fragment;

import com.talmeria.ui.LoadMoreListView;

class RefreshListener3 implements LoadMoreListView.OnLoadMoreListener{

	final SearchResultFragment owner;
	RefreshListener3(SearchResultFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onLoadMore() {
		owner.loadMoreList.onLoadMoreComplete();
	}

}
