/*
 * Opens the artist's PersonalFragment from a ring row's icon by passing the adapter's activity and
 * the item's artistId. CropRingAdapter attaches it only when artistId is non-empty.
 */
package com.talmeria.adapter;

import android.view.View;

import com.talmeria.fragment.PersonalFragment;
import com.talmeria.model.Music;

class CropRingClickListener implements View.OnClickListener {
    final CropRingAdapter outer;
    final Music item;

    CropRingClickListener(CropRingAdapter commonRingAdapter,
                                 Music item) {
        this.outer = commonRingAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        PersonalFragment.newInstance(outer.activity, item.artistId);
    }
}
