/*
 * Click handler that zooms the waveform in and copies the resulting start, end, maximum and offset
 * back into the activity, then enables the zoom buttons and redraws.
 */
package com.talmeria.activity;

import android.view.View;

class ResetSelectionClickListener implements View.OnClickListener {

    final TalmeRiaActivity activity;

    ResetSelectionClickListener(final TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.waveformView.zoomIn();
        activity.startPos = activity.waveformView.getStart();
        activity.endPos = activity.waveformView.getEnd();
        activity.maxPos = activity.waveformView.maxPos();
        activity.offset = activity.waveformView.getOffset();
        // offsetGoal is set to offset, so both hold the value the zoomed view reports.
        activity.offsetGoal = activity.offset;
        activity.enableZoomButtons();

        activity.updateDisplay();
    }
}
