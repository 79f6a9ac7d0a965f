/*
 * When playback ends, resets the lyric view, removes queued what-0 messages from progressHandler,
 * and sets playSeekBar back to 0.
 */
package com.talmeria.activity;

import android.media.MediaPlayer;

/**
 * 播放结束后重置歌词和进度条
 */
class PlaybackCompletionListener3 implements MediaPlayer.OnCompletionListener {
	final SoundRecorder recorder;

	PlaybackCompletionListener3(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	public void onCompletion(MediaPlayer player) {
		this.recorder.lrcView.reset();
		this.recorder.progressHandler.removeMessages(0);
		this.recorder.playSeekBar.setProgress(0);
	}
}
