/*
 * Keeps playSeekBar, the media player and the lyric view in step; events from any other seek bar
 * do nothing.
 */
package com.talmeria.activity;

import android.widget.SeekBar;

/**
 * 进度条监听
 */
class RecorderSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SoundRecorder recorder;

	RecorderSeekBarListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar == this.recorder.playSeekBar && this.recorder.mediaPlayer != null) {
			// Seeks the player to the released position, then restarts the 100 ms progress
			// updates.
			this.recorder.mediaPlayer.seekTo(seekBar.getProgress());
			this.recorder.progressHandler.sendEmptyMessageDelayed(0, 100L);
		}

	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		if (seekBar == this.recorder.playSeekBar) {
			// Stops the progress loop while the bar is touched, so it cannot overwrite the user's
			// drag.
			this.recorder.progressHandler.removeMessages(0);
		}

	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == this.recorder.playSeekBar) {
			// The lyrics follow every change, but the time text is set only for changes made by
			// the user.
			this.recorder.lrcView.seekLrcToTime(progress, true, fromUser);
			if (fromUser) {
				this.recorder.setTimeText(this.recorder.formatTime(progress));
			}
		}

	}
}
