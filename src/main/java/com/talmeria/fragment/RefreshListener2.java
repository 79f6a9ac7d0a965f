/*
 * Pull-to-refresh hook for AlbumRecommendFragment2. It restarts paging at page 1, removes the
 * exhausted tag so load-more works again, and requests that page as a refresh.
 */
package com.talmeria.fragment;

import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToRefreshBase;

class RefreshListener2 implements PullToRefreshBase.OnRefreshListener<LoadMoreListView> {
    final AlbumRecommendFragment2 fragment;

    RefreshListener2(AlbumRecommendFragment2 paramAlbumRecommendFragment) {
        this.fragment = paramAlbumRecommendFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<LoadMoreListView> paramPullToRefreshBase) {
        this.fragment.pageIndex = 1;
        this.fragment.loadMoreList.setTag(null);
        // Passing true makes the response handler clear albums before adding the new page, but
        // only if the page is not empty.
        this.fragment.loadAlbums(true);
    }
}
