/*
 * Runs at the end of each track: announces play end, then moves to the next track unless skipNext
 * is set.
 */
package com.talmeria.player.service;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

	final MediaPlayerService service;

	CompletionListener(MediaPlayerService service) {
		this.service = service;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		service.notifyPlayEnd();
		if (!service.skipNext) {
			service.playNext();
		}
	}
}
