/*
 * Click handler that moves the focused marker one pixel right, then pulls the start back to the
 * end and caps the end at maxPos.
 */
package com.talmeria.activity;

import android.view.View;

class IncrementClickListener implements View.OnClickListener {

    final TalmeRiaActivity activity;

    IncrementClickListener(final TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (activity.focusedMarker == 0)
            activity.startPos = activity.startPos + 1;
        else if (activity.focusedMarker == 1)
            activity.endPos = activity.endPos + 1;
        // Example: start 20, end 20 with the start focused gives 21, which is reset to 20; the
        // maxPos check runs independently.
        if (activity.startPos >= activity.endPos) {
            activity.startPos = activity.endPos;
        }
        if (activity.endPos > activity.maxPos) {
            activity.endPos = activity.maxPos;
        }
        activity.updateDisplay();
    }
}
