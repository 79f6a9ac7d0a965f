/*
 * Reports share outcomes as handler messages: cancel sends what 0, error sends what 1 and
 * completion sends what 2, the codes ShareResultHandler2 turns into toasts.
 */
package com.talmeria.activity;

import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QzoneShareListener2 implements IUiListener {
    final QzoneShareRunnable2 task;
    Message message;

    QzoneShareListener2(QzoneShareRunnable2 task) {
        this.task = task;
        // A single Message is obtained when the listener is built; each callback sets its what and
        // sends that same instance.
        this.message = this.task.activity.handler.obtainMessage();
    }

    public void onCancel() {
        this.message.what = 0;
        this.task.activity.handler.sendMessage(this.message);
    }

    public void onError(UiError error) {
        this.message.what = 1;
        this.task.activity.handler.sendMessage(this.message);
    }

    public void onComplete(Object response) {
        this.message.what = 2;
        this.task.activity.handler.sendMessage(this.message);
    }
}
