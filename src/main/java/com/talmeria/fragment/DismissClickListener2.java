/*
 * Cancel handler for the delete dialog. It only dismisses the dialog, so no file is deleted and
 * the rings list stays the same.
 */
package com.talmeria.fragment;

import android.app.Dialog;
import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final BaseRingListFragment2 fragment;
    final Dialog localDialog;

    DismissClickListener2(BaseRingListFragment2 paramBaseRingListFragment, Dialog paramDialog) {
        this.fragment = paramBaseRingListFragment;
        this.localDialog = paramDialog;
    }

    @Override
    public void onClick(View paramView) {
        this.localDialog.dismiss();
    }
}
