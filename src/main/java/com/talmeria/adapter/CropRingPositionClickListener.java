/*
 * Forwards a tap on a ring row's action button to the adapter's listener as onItemMore, using the
 * position captured at bind time.
 */
package com.talmeria.adapter;

import android.view.View;

class CropRingPositionClickListener implements View.OnClickListener{
    final CropRingAdapter2 adapter;
    final int position;

    CropRingPositionClickListener(CropRingAdapter2 adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at tap time, and a null listener makes the tap do nothing.
        if (adapter.listener != null) {
            adapter.listener.onItemMore(position);
        }
    }}
