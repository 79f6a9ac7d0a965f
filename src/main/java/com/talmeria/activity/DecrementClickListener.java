/*
 * Click handler that moves the focused marker one pixel left, then clamps the end to the start and
 * the start to zero before redrawing.
 */
package com.talmeria.activity;

import android.view.View;

class DecrementClickListener implements View.OnClickListener {

    final TalmeRiaActivity activity;

    DecrementClickListener(final TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (activity.focusedMarker == 0)
            activity.startPos = activity.startPos - 1;
        else if (activity.focusedMarker == 1)
            activity.endPos = activity.endPos - 1;
        // Example: start 10, end 10 with the end focused gives end 9, which this step resets to
        // 10.
        if (activity.endPos <= activity.startPos)
            activity.endPos = activity.startPos;
        if (activity.startPos <= 0) {
            activity.startPos = 0;
        }
        activity.updateDisplay();
    }
}
