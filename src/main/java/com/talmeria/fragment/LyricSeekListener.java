/*
 * Moves the media player to the position the lyric view reports, passing it straight to
 * MediaPlayer.seekTo, which takes milliseconds.
 */
package com.talmeria.fragment;

import com.talmeria.lrcview.LrcView;

final class LyricSeekListener implements LrcView.LrcSeekListener {
	private final LyricFragment fragment;

	LyricSeekListener(LyricFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSeek(int progress) {
		fragment.mediaPlayer.seekTo(progress);
	}
}
