/*
 * Load-more hook for AlbumRecommendFragment2. It requests the next page as an append unless the
 * list is tagged as exhausted; in that case it only ends the load-more indicator.
 */
package com.talmeria.fragment;

import com.talmeria.ui.LoadMoreListView;

class LoadMoreListener4 implements LoadMoreListView.OnLoadMoreListener {
    final AlbumRecommendFragment2 fragment;

    LoadMoreListener4(AlbumRecommendFragment2 paramAlbumRecommendFragment) {
        this.fragment = paramAlbumRecommendFragment;
    }

    @Override
    public void onLoadMore() {
        // The "false" tag marks that the last page has already been reached
        if ((this.fragment.loadMoreList.getTag() != null) && (this.fragment.loadMoreList.getTag().equals("false")))
            this.fragment.loadMoreList.onLoadMoreComplete();
        else
            this.fragment.loadAlbums(false);
    }
}
