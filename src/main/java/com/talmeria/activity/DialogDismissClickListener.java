/*
 * Click handler that dismisses the dialog passed to its constructor whenever the bound view is
 * clicked.
 */
package com.talmeria.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final TalmeRiaActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(final TalmeRiaActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
