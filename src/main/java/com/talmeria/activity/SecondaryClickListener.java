/*
 * Click handler that forwards every click on its view to the activity's onSecondaryAction,
 * whichever view was clicked.
 */
package com.talmeria.activity;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {

    final TalmeRiaActivity activity;

    SecondaryClickListener(TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSecondaryAction();
    }
}
