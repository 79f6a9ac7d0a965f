/*
 * Cancel handler for the ringtone-type dialog. It only dismisses the dialog and leaves
 * selectedRingtoneType unchanged.
 */
package com.talmeria.fragment;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final BaseRingListFragment2 fragment;
    final Dialog alert;

    DismissClickListener(BaseRingListFragment2 paramBaseRingListFragment, Dialog paramDialog) {
        this.fragment = paramBaseRingListFragment;
        this.alert = paramDialog;
    }

    @Override
    public void onClick(View paramView) {
        this.alert.dismiss();
    }
}
