/*
 * Thread that creates a MediaPlayer for ringFile's path on the music stream and runs the blocking
 * prepare() off the caller's thread. activity.player is assigned only after prepare() succeeds.
 */
package com.talmeria.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

class PlayerPrepareThread extends Thread {
    final RingLrcCropActivity activity;

    PlayerPrepareThread(RingLrcCropActivity ownerActivity) {
        activity = ownerActivity;
    }

    @Override
    public void run() {
        try {
            MediaPlayer p = new MediaPlayer();
            p.setDataSource(activity.ringFile.getAbsolutePath());
            p.setAudioStreamType(AudioManager.STREAM_MUSIC);
            p.prepare();
            activity.player = p;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
