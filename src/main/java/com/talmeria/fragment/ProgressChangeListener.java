/*
 * Keeps the seek bar, player and lyric view in step during a drag. Touching the bar stops the
 * periodic refresh, and releasing it seeks the player and restarts the refresh after 100 ms. Every
 * progress change moves the lyrics, and only user changes show a time toast. Events from other
 * seek bars are ignored.
 */
package com.talmeria.fragment;

import android.widget.SeekBar;

final class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
	private final LyricFragment fragment;

	ProgressChangeListener(LyricFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar == fragment.seekBar) {
			fragment.mediaPlayer.seekTo(seekBar.getProgress());
			fragment.handler.sendEmptyMessageDelayed(0, 100L);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (seekBar == fragment.seekBar) {
			fragment.handler.removeMessages(0);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (seekBar == fragment.seekBar) {
			fragment.lrcView.seekLrcToTime(progress, true, fromUser);
			if (fromUser) {
				fragment.showToast(fragment.formatTime(progress));
			}
		}
	}
}
