/*
 * Forwards a seek position chosen on the lyric view straight to the recorder's mediaPlayer through
 * seekTo.
 */
package com.talmeria.activity;

import com.talmeria.lrcview.LrcView;

class LrcSeekAdapter implements LrcView.LrcSeekListener {
	final SoundRecorder recorder;

	LrcSeekAdapter(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onSeek(int position) {
		this.recorder.mediaPlayer.seekTo(position);
	}
}
