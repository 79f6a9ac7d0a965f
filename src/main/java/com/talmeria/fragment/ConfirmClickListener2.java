/*
 * Handles the OK button of the ringtone-type dialog. It reads the fragment's selectedRingtoneType,
 * starts a RingtoneSetTask of the matching type, and then closes the dialog.
 */
package com.talmeria.fragment;

import android.app.Dialog;
import android.view.View;

import com.talmeria.model.Music;
import com.talmeria.ringset.RingtoneSetTask;

class ConfirmClickListener2 implements View.OnClickListener {
    final BaseRingListFragment2 fragment;
    final Music ring;
    final Dialog alert;

    ConfirmClickListener2(BaseRingListFragment2 paramBaseRingListFragment, Music paramT, Dialog paramDialog) {
        this.fragment = paramBaseRingListFragment;
        this.ring = paramT;
        this.alert = paramDialog;
    }

    @Override
    public void onClick(View paramView) {
        // 1 gives Notification and 2 gives Alarm, while 0 or -1 (nothing picked) give Ringtone.
        // Any other value starts no task, but the dialog is still dismissed.
        if ((this.fragment.selectedRingtoneType != 0) && (this.fragment.selectedRingtoneType != -1)) {
            if (this.fragment.selectedRingtoneType == 1)
                new RingtoneSetTask(this.ring, this.fragment.getMainActivity(), RingtoneSetTask.RingtoneType.Notification).execute(new Void[0]);
            else if (this.fragment.selectedRingtoneType == 2)
                new RingtoneSetTask(this.ring, this.fragment.getMainActivity(), RingtoneSetTask.RingtoneType.Alarm).execute(new Void[0]);
        } else {
            new RingtoneSetTask(this.ring, this.fragment.getMainActivity(), RingtoneSetTask.RingtoneType.Ringtone).execute(new Void[0]);
        }
        this.alert.dismiss();
    }
}
