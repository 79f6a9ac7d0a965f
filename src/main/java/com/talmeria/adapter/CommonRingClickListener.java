/*
 * Opens the profile of a ring's artist by passing the adapter's activity and the item's artistId
 * to PersonalFragment.newInstance. CommonRingAdapter attaches it only when artistId is non-empty.
 */
package com.talmeria.adapter;

import android.view.View;

import com.talmeria.fragment.PersonalFragment;
import com.talmeria.model.Music;

class CommonRingClickListener implements View.OnClickListener {
	final CommonRingAdapter outer;
	final Music item;

	CommonRingClickListener(CommonRingAdapter commonRingAdapter,
			Music item) {
		this.outer = commonRingAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		PersonalFragment.newInstance(outer.activity, item.artistId);
	}
}
