/*
 * Click handler that calls setStartFromCurrent with the activity's current start marker position.
 */
package com.talmeria.activity;

import android.view.View;

class SetStartFromCurrentClickListener implements View.OnClickListener {

    final TalmeRiaActivity activity;

    SetStartFromCurrentClickListener(final TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.setStartFromCurrent(activity.startPos);
    }
}
