/*
 * Opens the artist's PersonalFragment from a ring row's circular icon. UserRingAdapter attaches it
 * only when the item's artistId is non-empty.
 */
package com.talmeria.adapter;

import android.view.View;

import com.talmeria.fragment.PersonalFragment;
import com.talmeria.model.Music;

class UserRingClickListener implements View.OnClickListener {
	final UserRingAdapter outer;
	final Music item;

	UserRingClickListener(UserRingAdapter userRingAdapter, Music item) {
		this.outer = userRingAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		PersonalFragment.newInstance(outer.activity, item.artistId);
	}
}
