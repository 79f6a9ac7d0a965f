/*
 * Click handler that passes the CropRight event name to com.umeng.a.f.b, then either seeks
 * playback forward or, when nothing is playing, focuses the end marker.
 */
package com.talmeria.activity;

import android.view.View;

import com.talmeria.util.AppConstants.ActionEvent;

class ForwardClickListener implements View.OnClickListener {

    final TalmeRiaActivity activity;

    ForwardClickListener(TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        com.umeng.a.f.b(activity.context, ActionEvent.CropRight
                .name());
        if (activity.isPlaying) {
            // Jumps five seconds ahead, capped at playEndMsec: at 58000 ms with an end of 60000,
            // the seek goes to 60000, not 63000.
            int newPos = 5000 + activity.player.getCurrentPosition(); // +5sec
            if (newPos > activity.playEndMsec) {
                newPos = activity.playEndMsec;
            }
            activity.player.seekTo(newPos);
        } else {
            activity.endMarker.requestFocus();
            activity.markerFocus(activity.endMarker);
        }
    }
}
