/*
 * Click handler that forwards every click on its view to the activity's onPrimaryAction, whichever
 * view was clicked.
 */
package com.talmeria.activity;

import android.view.View;

class PrimaryClickListener implements View.OnClickListener {

    final TalmeRiaActivity activity;

    PrimaryClickListener(final TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPrimaryAction();
    }
}
