/*
 * Stops visualizer capture when the player finishes; EqualizerFragment clears this listener before
 * releasing the visualizer.
 */
package com.talmeria.fragment;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final EqualizerFragment fragment;

	PlayerCompletionListener(EqualizerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		fragment.visualizer.setEnabled(false);
	}
}
