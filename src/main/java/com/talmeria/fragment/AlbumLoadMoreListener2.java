/*
 * Load-more handler that only ends the indicator while the list's tag is "false", set after an
 * empty page. Otherwise it requests the next page without clearing items.
 */
package com.talmeria.fragment;

import com.talmeria.ui.LoadMoreListView;

class AlbumLoadMoreListener2 implements LoadMoreListView.OnLoadMoreListener {
	final AlbumCollectionFragment fragment;
	AlbumLoadMoreListener2(AlbumCollectionFragment fragment)
	{
		this.fragment=fragment;
	}
	@Override
	public void onLoadMore() {
		 if("false".equals(fragment.loadMoreList.getTag())){
			 fragment.loadMoreList.onLoadMoreComplete();
         }else {
        	 fragment.loadData(false);
         }		
	}
}
