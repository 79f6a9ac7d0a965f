/*
 * Click handler that closes the screen by finishing the TalmeRiaActivity it was built with.
 */
package com.talmeria.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final TalmeRiaActivity activity;

    CloseClickListener(final TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
