/*
 * Responds to a tap on a personal ring row's icon by passing the adapter's activity and the bound
 * item's artistId to PersonalFragment.newInstance.
 */
package com.talmeria.adapter;

import android.view.View;

import com.talmeria.fragment.PersonalFragment;
import com.talmeria.model.Music;

class PersonalRingItemClickListener implements View.OnClickListener {
    final PersonalRingAdapter adapter;
    final Music item;

    PersonalRingItemClickListener(PersonalRingAdapter adapter, Music item){
        this.adapter = adapter;
        this.item = item;
    }


    @Override
    public void onClick(View v) {
        PersonalFragment.newInstance(adapter.activity, item.artistId);
    }
}
