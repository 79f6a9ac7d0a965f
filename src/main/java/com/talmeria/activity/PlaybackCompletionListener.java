/*
 * Forwards MediaPlayer completion to the activity's onPlaybackComplete. The method is synchronized
 * on this listener, so calls through one listener never overlap.
 */
package com.talmeria.activity;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener{
	final TalmeRiaActivity activity;
	PlaybackCompletionListener(TalmeRiaActivity activity){
		this.activity = activity;
	}
	@Override
	public synchronized void onCompletion(MediaPlayer player) {
			activity.onPlaybackComplete();
	}
}
