/*
 * Click handler that, only during playback, moves the end marker to the current play time,
 * redraws, and then calls onEndPositionSet.
 */
package com.talmeria.activity;

import android.view.View;

/**
 * 设置结束点
 */
class SetEndClickListener implements View.OnClickListener {

    final TalmeRiaActivity activity;

    SetEndClickListener(final TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (activity.isPlaying) {
            // playStartOffset is added to the player position before the milliseconds are
            // converted to waveform pixels.
            activity.endPos = activity.waveformView.millisecsToPixels(activity.player.getCurrentPosition()
                    + activity.playStartOffset);
            activity.updateDisplay();
            activity.onEndPositionSet();
        }
    }
}
