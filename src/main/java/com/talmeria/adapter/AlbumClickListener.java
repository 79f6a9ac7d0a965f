/*
 * Click handler that SearchAdapter puts on the album cover. A tap opens AlbumDetailFragment on the
 * adapter's activity for the album stored at construction.
 */
package com.talmeria.adapter;

import android.view.View;

import com.talmeria.fragment.AlbumDetailFragment;
import com.talmeria.model.Periodical;

class AlbumClickListener implements View.OnClickListener{
	final SearchAdapter adapter;
	final Periodical album;
	
	AlbumClickListener(SearchAdapter adapter, Periodical album){
		this.adapter = adapter;
		this.album = album;
	}

	@Override
	public void onClick(View v) {
		AlbumDetailFragment.open(adapter.activity, album);
	}
}
