/*
 * Lyric click listener for the player screen whose onLyricClick is empty, so taps on lyrics have
 * no effect.
 */
package com.talmeria.activity;

import com.talmeria.lrcview.LrcView;

class LrcTouchListener implements LrcView.LrcClickListener {
	final PlayerActivity activity;
	LrcTouchListener(PlayerActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLyricClick() {

	}

}
