/*
 * Sets the seek bar's max and progress from the media player, then requeues message 0 after 100
 * ms, repeating until that message is removed.
 */
package com.talmeria.fragment;

import android.os.Handler;
import android.os.Message;

class LyricHandler extends Handler {
    final LyricFragment fragment;
    
    LyricHandler(LyricFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.seekBar.setMax(fragment.mediaPlayer.getDuration());
        fragment.seekBar.setProgress(fragment.mediaPlayer.getCurrentPosition());
        fragment.handler.sendEmptyMessageDelayed(0, 100L);
    }
}
