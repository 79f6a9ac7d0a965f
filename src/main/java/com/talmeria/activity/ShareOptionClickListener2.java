/*
 * Click handler that applies the file at path with the given id as a ringtone, notification or
 * alarm, chosen by the activity's markIndex, and then closes the dialog.
 */
package com.talmeria.activity;

import android.app.Dialog;
import android.view.View;

import com.talmeria.util.RingtoneUtils;

class ShareOptionClickListener2 implements View.OnClickListener {

    final RingLrcCropActivity activity;
    final String path;
    final long id;
    final Dialog dialog;

    ShareOptionClickListener2(RingLrcCropActivity ownerActivity, String sourcePath,
                              long sourceId, Dialog sourceDialog) {
        activity = ownerActivity;
        path = sourcePath;
        id = sourceId;
        dialog = sourceDialog;
    }

    @Override
    public void onClick(View v) {
        // Both -1 and 0 select the ringtone branch; 1 selects notification and 2 selects alarm.
        // Any other value sets nothing, but the dialog is still dismissed.
        if (activity.markIndex == 0 || activity.markIndex == -1) {
            RingtoneUtils.setAsRingtone(activity.context, path, id);
        } else if (activity.markIndex == 1) {
            RingtoneUtils.setAsNotification(activity.context, path, id);
        } else if (activity.markIndex == 2) {
            RingtoneUtils.setAsAlarm(activity.context, path, id);
        }
        dialog.dismiss();
    }

}
