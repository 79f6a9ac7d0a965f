/*
 * Self-repeating handler that polls the app's MediaPlayer. Each message sets the play button to
 * the pause or play icon, records activity.playing, moves the seek bar to the current position and
 * schedules message 0 again in 100 ms.
 */
package com.talmeria.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.talmeria.ku.R;

class ProgressUpdateHandler extends Handler {
    final PlayerActivity activity;

    ProgressUpdateHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        MediaPlayer mp = activity.app2.getMediaPlayer();
        // With no player the message is not resent, so the loop stops until something else sends
        // message 0, as PlayerSeekBarListener does on release.
        if (mp != null) {
            if(mp.isPlaying()){
                activity.playButton.setImageResource(R.drawable.desktop_pausebt_b);
                activity.playing = true;
            }else{
                activity.playing = false;
                activity.playButton.setImageResource(R.drawable.desktop_playbt_b);
            }
            activity.seekBar.setProgress(mp.getCurrentPosition());
            activity.updateHandler.sendEmptyMessageDelayed(0, 100);
        }
    }
}
