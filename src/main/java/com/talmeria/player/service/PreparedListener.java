/*
 * Starts an asynchronously prepared stream once it is ready and stores its length in the service
 * for seek scaling.
 */
package com.talmeria.player.service;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

	final MediaPlayerService service;

	PreparedListener(MediaPlayerService service) {
		this.service = service;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		service.durationMs = mp.getDuration();
	}
}
