/*
 * Each message copies the player's duration and current position onto playSeekBar, then posts what
 * 0 to the recorder's progressHandler 100 ms later. This keeps a polling loop going until those
 * messages are removed.
 */
package com.talmeria.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 更新进度条
 */
class ProgressUpdateHandler2 extends Handler {
	final SoundRecorder recorder;

	ProgressUpdateHandler2(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	public void handleMessage(Message message) {
		this.recorder.playSeekBar.setMax(this.recorder.mediaPlayer.getDuration());
		this.recorder.playSeekBar.setProgress(this.recorder.mediaPlayer.getCurrentPosition());
		this.recorder.progressHandler.sendEmptyMessageDelayed(0, 100L);
	}
}
