/*
 * Opens HotSongFragment on the adapter's activity, using the adapter's keyword as it stands at tap
 * time. SearchAdapter puts it on the music title row's more link.
 */
package com.talmeria.adapter;

import android.view.View;

import com.talmeria.fragment.HotSongFragment;

class MusicMoreClickListener implements View.OnClickListener{
	final SearchAdapter adapter;
	
	MusicMoreClickListener(SearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		HotSongFragment.launch(adapter.activity, adapter.keyword);
	}
}
