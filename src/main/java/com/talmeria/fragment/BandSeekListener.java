/*
 * Seek-bar listener for one equalizer band that turns each progress change into a new level for
 * that band, offset from the band's minimum level.
 */
package com.talmeria.fragment;

import android.widget.SeekBar;

class BandSeekListener implements SeekBar.OnSeekBarChangeListener {

	final EqualizerFragment fragment;
	final short band;
	final short minLevel;

	BandSeekListener(EqualizerFragment fragment, short band, short minLevel) {
		this.fragment = fragment;
		this.band = band;
		this.minLevel = minLevel;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress runs from 0 to max minus min, so adding minLevel maps it back onto the band
		// range; e.g. minLevel -1500 and progress 1500 give level 0.
		fragment.equalizer.setBandLevel(band, (short) (minLevel + progress));
	}
}
