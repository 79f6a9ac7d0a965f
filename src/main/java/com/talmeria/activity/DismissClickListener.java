/*
 * Click listener that closes the dialog it was built with whenever its view is tapped.
 */
package com.talmeria.activity;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final RingLrcCropActivity activity;
    final Dialog dialog;

    DismissClickListener(RingLrcCropActivity ownerActivity, Dialog sourceDialog) {
        activity = ownerActivity;
        dialog = sourceDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
