/*
 * Responds to a tap on a local ring row's icon by passing the adapter's activity and the bound
 * item's artistId to PersonalFragment.newInstance.
 */
package com.talmeria.adapter;

import android.view.View;

import com.talmeria.fragment.PersonalFragment;
import com.talmeria.model.Music;

class LocalRingItemClickListener implements View.OnClickListener {
    final LocalRingAdapter adapter;
    final Music item;

    LocalRingItemClickListener(LocalRingAdapter adapter, Music item){
        this.adapter = adapter;
        this.item = item;
    }


    @Override
    public void onClick(View v) {
        PersonalFragment.newInstance(adapter.activity, item.artistId);
    }
}
