/*
 * Click handler that sets the start marker from the current play time, rejecting positions after
 * the end, and shows a hint toast when playback is stopped.
 */
package com.talmeria.activity;

import android.view.View;
import android.widget.Toast;

class SetStartTimeClickListener implements View.OnClickListener {

    final TalmeRiaActivity activity;

    SetStartTimeClickListener(final TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (activity.isPlaying) {//播放状态
            // The player position plus playStartOffset is converted from milliseconds to pixels,
            // the same unit as endPos.
            final int newPos = activity.waveformView.millisecsToPixels(activity.player
                    .getCurrentPosition()
                    + activity.playStartOffset);
            // A start equal to the end is accepted; only a larger pixel value is refused with a
            // toast, leaving startPos unchanged.
            if (newPos > activity.endPos) {
                Toast.makeText(activity, "亲，不能设置起点时间大于终点时间哦！", Toast.LENGTH_SHORT)
                        .show();
            } else {
                activity.startPos = newPos;
                activity.updateDisplay();
            }
        } else {
            Toast.makeText(activity, "亲，播放了才可以选择起始点哦！", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
