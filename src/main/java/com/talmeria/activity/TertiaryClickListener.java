/*
 * Click handler that forwards every click on its view to the activity's onTertiaryAction,
 * whichever view was clicked.
 */
package com.talmeria.activity;

import android.view.View;

class TertiaryClickListener implements View.OnClickListener {

    final TalmeRiaActivity activity;

    TertiaryClickListener(TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTertiaryAction();
    }
}
