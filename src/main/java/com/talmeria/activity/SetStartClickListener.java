/*
 * Click handler that, only during playback, moves the start marker to the current play time and
 * redraws; otherwise clicks do nothing.
 */
package com.talmeria.activity;

import android.view.View;

/**
 * 设置开始点
 */
class SetStartClickListener implements View.OnClickListener {

    final TalmeRiaActivity activity;

    SetStartClickListener(final TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (activity.isPlaying) {
            // The offset is added before the conversion, so the pixel value matches the waveform's
            // own scale.
            activity.startPos = activity.waveformView.millisecsToPixels(activity.player.getCurrentPosition()
                    + activity.playStartOffset);
            activity.updateDisplay();
        }
    }
}
