/*
 * Click handler that passes the CropLeft event name to com.umeng.a.f.b, then either seeks playback
 * back or, when nothing is playing, focuses the start marker.
 */
package com.talmeria.activity;

import android.view.View;

import com.talmeria.util.AppConstants.ActionEvent;

class RewindClickListener implements View.OnClickListener {

    final TalmeRiaActivity activity;

    RewindClickListener(final TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        com.umeng.a.f.b(activity.context, ActionEvent.CropLeft
                .name());
        if (activity.isPlaying) {
            // Steps five seconds back, floored at playStartMsec: at 12000 ms with a start of
            // 10000, the seek goes to 10000, not 7000.
            int newPos = activity.player.getCurrentPosition() - 5000; // -5sec
            if (newPos < activity.playStartMsec)
                newPos = activity.playStartMsec;
            activity.player.seekTo(newPos);
        } else {
            activity.startMarker.requestFocus();
            activity.markerFocus(activity.startMarker);
        }
    }
}
