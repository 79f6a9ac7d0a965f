/*
 * Click handler that sets the end marker from the current play time, rejecting positions before
 * the start, and shows a hint toast when playback is stopped.
 */
package com.talmeria.activity;

import android.view.View;
import android.widget.Toast;

class SetEndTimeClickListener implements View.OnClickListener {

    final TalmeRiaActivity activity;

    SetEndTimeClickListener(TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.isPlaying) {//播放状态
            // The player position plus playStartOffset is converted from milliseconds to pixels,
            // the same unit as startPos.
            final int newPos = activity.waveformView.millisecsToPixels(activity.player
                    .getCurrentPosition()
                    + activity.playStartOffset);
            // An end equal to the start is accepted; only a smaller pixel value is refused with a
            // toast, leaving endPos unchanged.
            if (newPos < activity.startPos) {
                Toast.makeText(activity, "亲，不能设置终点时间小于起点时间哦！", Toast.LENGTH_SHORT)
                        .show();
            } else {
                activity.endPos = newPos;
                activity.updateDisplay();
            }
        } else {
            Toast.makeText(activity, "亲，播放了才可以选择起始点哦！", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
