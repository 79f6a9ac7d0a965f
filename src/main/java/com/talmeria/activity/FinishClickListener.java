/*
 * Click listener that calls finish on RingLrcCropActivity, closing that screen, whenever its view
 * is clicked.
 */
package com.talmeria.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final RingLrcCropActivity activity;

    FinishClickListener(RingLrcCropActivity ownerActivity) {
        activity = ownerActivity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
