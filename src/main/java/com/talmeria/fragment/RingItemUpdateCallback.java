package com.talmeria.fragment;

import com.synoro.libary.http.AsyncResponseHandler;
import com.talmeria.model.Music;

/**
 * Reloads a single item and puts it back at the same list position.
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
			if (this.fragment.getMainActivity() == null)
				return;

			Music item = Music.parseMusic(content);
			if (null != item) {
				// position must still be valid in items. If the list was rebuilt in between, this
				// replaces a different row or throws, and the error is only logged.
				this.fragment.items.set(position, item);
				this.fragment.jumpToPosition(item, position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onSuccess(content);
	}

}
