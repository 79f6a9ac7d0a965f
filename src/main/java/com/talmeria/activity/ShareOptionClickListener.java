/*
 * Click handler that applies the chosen sound, identified by text and id, according to the
 * activity's selectedSetType, then dismisses the dialog.
 */
package com.talmeria.activity;

import android.app.Dialog;
import android.view.View;

import com.talmeria.util.RingtoneUtils;

class ShareOptionClickListener implements View.OnClickListener {

    final TalmeRiaActivity activity;
    final String text;
    final long id;
    final Dialog dialog;

    ShareOptionClickListener(final TalmeRiaActivity activity, final String text, final long id,
                             final Dialog dialog) {
        this.activity = activity;
        this.text = text;
        this.id = id;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Both -1 and 0 set a ringtone, 1 sets a notification sound and 2 sets an alarm; any other
        // value sets nothing but still closes the dialog.
        if (activity.selectedSetType == 0 || activity.selectedSetType == -1)
            RingtoneUtils.setAsRingtone(activity.context, text, id);
        else if (activity.selectedSetType == 1)
            RingtoneUtils.setAsNotification(activity.context, text, id);
        else if (activity.selectedSetType == 2)
            RingtoneUtils.setAsAlarm(activity.context, text, id);
        dialog.dismiss();
    }
}
