/*
 * Background thread that loads the activity's saved preferences, then creates a MediaPlayer for
 * the source file on the music stream and prepares it synchronously.
 */
package com.talmeria.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.talmeria.prefs.PreferencesHelper;

import java.io.IOException;

class MediaLoaderThread extends Thread {
	final TalmeRiaActivity activity;
	MediaLoaderThread(TalmeRiaActivity activity){
		this.activity = activity;
	}
	public void run() {
		activity.loadedPreference = PreferencesHelper.load(activity.getPreferences(0));

		// 产生MediaPlayer对象
		MediaPlayer player = null;
		try {
			player = new MediaPlayer();
			player.setDataSource(activity.sourceFile.getAbsolutePath());
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.prepare();
			// Assigned only after prepare returns, so activity.player is not replaced by a player
			// that failed. On IOException it keeps its previous value.
			activity.player = player;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
