/*
 * Responds to a tap on a ring row's icon by passing the adapter's activity and the bound item's
 * artistId to PersonalFragment.newInstance.
 */
package com.talmeria.adapter;

import android.view.View;

import com.talmeria.fragment.PersonalFragment;
import com.talmeria.model.Music;

class CropRingItemClickListener implements View.OnClickListener {
    final CropRingAdapter2 adapter;
    final Music item;

    CropRingItemClickListener(CropRingAdapter2 adapter, Music item){
        this.adapter = adapter;
        this.item = item;
    }


    @Override
    public void onClick(View v) {
        PersonalFragment.newInstance(adapter.activity, item.artistId);
    }
}
