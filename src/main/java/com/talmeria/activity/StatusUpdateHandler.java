/*
 * Handler that reads message.obj as a title, stores arg1 as the activity's newFileKind, and then
 * calls saveRingtoneAs with that title.
 */
package com.talmeria.activity;

import android.os.Handler;
import android.os.Message;

class StatusUpdateHandler extends Handler {

    final TalmeRiaActivity activity;

    StatusUpdateHandler(final TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        CharSequence text = (CharSequence) message.obj;
        activity.newFileKind = message.arg1;
        activity.saveRingtoneAs(text);
    }
}
