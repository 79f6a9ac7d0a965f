/*
 * Opens PersonalFragment for the stored song's artistId. SearchAdapter attaches it to a user ring
 * row's icon only when that id is non-empty.
 */
package com.talmeria.adapter;

import android.view.View;

import com.talmeria.fragment.PersonalFragment;
import com.talmeria.model.Music;

class RingClickListener implements View.OnClickListener{

	final SearchAdapter adapter;
	final Music item;
	
	RingClickListener(SearchAdapter adapter, Music item){
		this.adapter = adapter;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		PersonalFragment.newInstance(adapter.activity, item.artistId);
	}
}
