/*
 * Pauses playback on touch and scrolls the recorder forward or backward while the user drags. On
 * release, playback restarts at progress / 10000.
 */
package com.talmeria.activity;

import android.widget.SeekBar;

/**
 * 拖动进度条时按方向前进或后退
 */
class LrcSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SoundRecorder recorder;
	private final int threshold = 500;
	private int lastProgress = 0;
	private boolean seeking = false;
	private boolean forward = true;

	LrcSeekBarListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		this.recorder.stopScroll();
		this.recorder.recordEngine.startPlayback((float) seekBar.getProgress() / 10000.0F);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		this.recorder.recordEngine.pausePlayback();
		this.seeking = false;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// The first user change after a touch starts a forward scroll and records its starting
			// progress.
			if (!this.seeking) {
				this.forward = true;
				this.recorder.scrollForward();
				this.seeking = true;
				this.lastProgress = progress;
			}

			// Direction flips only after a move of at least 500 from lastProgress. For example,
			// from 3000, a move to 3400 changes nothing, while 2400 switches to a backward scroll.
			if (progress >= this.lastProgress + 500) {
				if (!this.forward) {
					this.forward = true;
					this.recorder.stopScroll();
					this.recorder.scrollForward();
				}

				this.lastProgress = progress;
			} else if (progress < this.lastProgress - 500) {
				if (this.forward) {
					this.forward = false;
					this.recorder.stopScroll();
					this.recorder.scrollBackward();
				}

				this.lastProgress = progress;
			}

			// Progress becomes a fraction, so 2500 gives 0.25, and offset is cleared on every user
			// move.
			this.recorder.updateProgress((float) progress / 10000.0F);
			this.recorder.offset = 0;
		}

	}
}
