/*
 * Load-more handler: fetches the next page unless the list view's tag is the string "false".
 * RingListHandler sets that tag after an empty page, and in that case this handler only ends the
 * load-more state.
 */
package com.talmeria.fragment;

import com.talmeria.ui.LoadMoreListView;

class LoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
    final BaseSongListFragment fragment;

    LoadMoreListener(BaseSongListFragment baselistfragment)
    {
        super();
        fragment = baselistfragment;
    }

    @Override
    public void onLoadMore()
    {
        if(fragment.listView.getTag() == null || !fragment.listView.getTag().equals("false"))
        {
            fragment.loadPage(false);
        } else
        {
            fragment.listView.onLoadMoreComplete();
        }
    }
}
