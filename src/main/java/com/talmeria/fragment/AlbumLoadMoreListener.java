/*
 * Load-more hook for SearchAlbumFragment: a "false" tag, which AlbumDataCallback sets after an
 * empty page, only ends the spinner; any other tag requests the next page and appends it.
 */
package com.talmeria.fragment;

import com.talmeria.ui.LoadMoreListView;

class AlbumLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
	final SearchAlbumFragment fragment;

	AlbumLoadMoreListener(SearchAlbumFragment searchalbumfragment) {
		super();
		fragment = searchalbumfragment;
	}

	@Override
	public void onLoadMore() {
		if (fragment.listView.getTag() != null
				&& fragment.listView.getTag().equals("false"))
			fragment.listView.onLoadMoreComplete();
		else
			fragment.loadPage(false);
	}
}
