/*
 * When the lyric view requests a seek, moves the app's MediaPlayer to the given millisecond
 * offset. It does nothing if no player exists yet.
 */
package com.talmeria.activity;

import android.media.MediaPlayer;

import com.talmeria.lrcview.LrcView;

class PlayerLrcSeekListener implements LrcView.LrcSeekListener {
    final PlayerActivity activity;
    PlayerLrcSeekListener(PlayerActivity activity){
        this.activity = activity;
    }
	@Override
	public void onSeek(int msec) {
        MediaPlayer mp = activity.app2.getMediaPlayer();
        if (mp!=null){
            mp.seekTo(msec);
        }
	}
}
