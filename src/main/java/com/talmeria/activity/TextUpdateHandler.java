/*
 * Handler that reads message.obj as a title, stores arg1 as the activity's newFileKind, and then
 * calls saveRingtone with that title.
 */
package com.talmeria.activity;

import android.os.Handler;
import android.os.Message;

class TextUpdateHandler extends Handler {

    final TalmeRiaActivity activity;

    TextUpdateHandler(final TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        final CharSequence text = (CharSequence) message.obj;
        activity.newFileKind = message.arg1;
        activity.saveRingtone(text);
    }
}
