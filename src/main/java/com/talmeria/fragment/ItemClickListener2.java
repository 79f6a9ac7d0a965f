/*
 * Click listener for one banner page. It opens AlbumDetailFragment for that page's album, using
 * the adapter's fragment to reach the main activity.
 */
package com.talmeria.fragment;

import android.view.View;

import com.talmeria.model.Periodical;

class ItemClickListener2 implements View.OnClickListener {
    final AlbumDetailFragment.BannerPagerAdapter adapter;
    final Periodical album;

    ItemClickListener2(AlbumDetailFragment.BannerPagerAdapter paramBannerPagerAdapter, Periodical paramPeriodical) {
        this.adapter = paramBannerPagerAdapter;
        this.album = paramPeriodical;
    }

    @Override
    public void onClick(View paramView) {
        AlbumDetailFragment.open(this.adapter.fragment.getMainActivity(), this.album);
    }
}
