/*
 * Handler that copies msg.arg1 into the activity's saveTarget and then calls startSave with the
 * CharSequence title from msg.obj. The target is always set before the save starts.
 */
package com.talmeria.activity;

import android.os.Handler;
import android.os.Message;

class PlaybackTimeHandler extends Handler {

    final RingLrcCropActivity activity;

    PlaybackTimeHandler(RingLrcCropActivity ownerActivity) {
        activity = ownerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        CharSequence title = (CharSequence) msg.obj;
        activity.saveTarget = msg.arg1;
        activity.startSave(title);
    }
}
