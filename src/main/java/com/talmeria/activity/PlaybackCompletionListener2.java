/*
 * Completion listener that calls pausePlayback on RingLrcCropActivity when the MediaPlayer reaches
 * the end. The method is synchronized on this listener instance.
 */
package com.talmeria.activity;

import android.media.MediaPlayer;

class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener {

    final RingLrcCropActivity activity;

    PlaybackCompletionListener2(RingLrcCropActivity ownerActivity) {
        activity = ownerActivity;
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        activity.pausePlayback();
    }
}
