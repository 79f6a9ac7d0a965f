package com.talmeria.fragment;

import android.view.View;

import com.talmeria.adapter.CropRingAdapter;
import com.talmeria.model.Music;

/**
 * Row buttons of a crop ring list: the crop button opens the editor on that ring once its file
 * is there.
 */
class CropClickListener implements CropRingAdapter.CropRingActionListener {
    final AbstractRingListFragment fragment;

    CropClickListener(AbstractRingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemMore(int position) {
        // Positions index fragment.rings; unlike a plain row tap, this passes a
        // PlaylistSelectListener built on this object.
        fragment.stopThenPlay((Music) fragment.rings.get(position), new PlaylistSelectListener(this));
    }

    /**
     * Only onItemMore acts; the other row callbacks do nothing.
     */
    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onItemBound(int position, View v) {
    }

    @Override
    public void onItemLike(int position) {
    }

    @Override
    public void onItemShare(int position) {
    }

    @Override
    public void onItemPlay(int position) {
    }
}
