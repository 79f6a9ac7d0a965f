/*
 * Forwards a more-button tap as onItemMore with the position captured at bind time. It reads the
 * adapter's listener at click time and does nothing when none is set.
 */
package com.talmeria.adapter;

import android.view.View;

class CropRingMoreListener implements View.OnClickListener {
    final CropRingAdapter adapter;
    final int position;

    CropRingMoreListener(CropRingAdapter cropRingAdapter, int position) {
        this.adapter = cropRingAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.getListener() != null) {
            adapter.getListener().onItemMore(position);
        }
    }
}
