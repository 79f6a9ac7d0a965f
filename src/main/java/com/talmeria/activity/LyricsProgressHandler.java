/*
 * Handler that stores msg.arg1 as the activity's saveTarget and then starts a quiet save with the
 * CharSequence title carried in msg.obj. The target is written before startSaveQuiet is called.
 */
package com.talmeria.activity;

import android.os.Handler;
import android.os.Message;

class LyricsProgressHandler extends Handler {
    final RingLrcCropActivity activity;

    LyricsProgressHandler(RingLrcCropActivity ownerActivity) {
        activity = ownerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        CharSequence title = (CharSequence) msg.obj;
        activity.saveTarget = msg.arg1;
        activity.startSaveQuiet(title);
    }
}
