/*
 * When playback ends, clears the lyric view, cancels the pending seek-bar refresh, rewinds the bar
 * to zero and triggers a click on the fragment's back view.
 */
package com.talmeria.fragment;

import android.media.MediaPlayer;

final class LyricCompletionListener implements MediaPlayer.OnCompletionListener {
	private final LyricFragment fragment;

	LyricCompletionListener(LyricFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		fragment.lrcView.reset();
		fragment.handler.removeMessages(0);
		fragment.seekBar.setProgress(0);
		fragment.backView.performClick();
	}
}
