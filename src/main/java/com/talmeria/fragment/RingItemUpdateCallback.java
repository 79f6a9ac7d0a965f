/*
 * Parses a single Music from the response and hands it to the app's ring list and to
 * jumpToPosition.
 */
package com.talmeria.fragment;

import com.synoro.libary.http.AsyncResponseHandler;
import com.talmeria.model.Music;

/**
 * Reloads a single item and puts it back at the same play-list position.
 */
class RingItemUpdateCallback extends AsyncResponseHandler {
	final SearchHomeFragment fragment;
	final int position;
	
	RingItemUpdateCallback(SearchHomeFragment fragment, int position){
		this.fragment = fragment;
		this.position = position;
	}
	
	@Override
	public void onSuccess(String content) {
		try {
			// Returning here also skips super.onSuccess, while a parse failure does not, since the
			// catch falls through to it.
			if (this.fragment.getMainActivity() == null)
				return;

			Music item = Music.parseMusic(content);
			if (null != item) {
				// set replaces the entry in place and needs position to be within the ring list's
				// size.
				this.fragment.app.getRingList().set(position, item);
				this.fragment.jumpToPosition(item, position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onSuccess(content);
	}

}
