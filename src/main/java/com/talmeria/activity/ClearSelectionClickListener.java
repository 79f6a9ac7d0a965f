/*
 * Click handler that zooms the waveform out and copies the view's new selection, bounds and offset
 * back into the activity before redrawing.
 */
package com.talmeria.activity;

import android.view.View;

class ClearSelectionClickListener implements View.OnClickListener {

    final TalmeRiaActivity activity;

    ClearSelectionClickListener(final TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.waveformView.zoomOut();
        // These values are read only after zoomOut, so they reflect the view's zoomed-out state.
        activity.startPos = activity.waveformView.getStart();
        activity.endPos = activity.waveformView.getEnd();
        activity.maxPos = activity.waveformView.maxPos();
        activity.offset = activity.waveformView.getOffset();
        activity.offsetGoal = activity.offset;
        activity.enableZoomButtons();
        activity.updateDisplay();
    }
}
