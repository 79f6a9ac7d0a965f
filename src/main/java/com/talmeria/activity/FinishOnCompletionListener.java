/*
 * Finishes the video player activity as soon as the MediaPlayer reports that playback has
 * completed.
 */
package com.talmeria.activity;

import android.media.MediaPlayer;

/**
 * 播放结束后关闭
 */
class FinishOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayerActivity activity;

    FinishOnCompletionListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer player) {
        this.activity.finish();
    }
}
