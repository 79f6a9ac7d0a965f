/*
 * Turns share outcomes into handler messages: cancel sends what 0, error sends what 1 and
 * completion sends what 2. ShareResultHandler2 shows these codes as cancelled, failed and
 * succeeded toasts.
 */
package com.talmeria.activity;

import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * qq分享状态监听
 */
class QqShareListener implements IUiListener {
    final QqShareRunnable task;
    Message message;

    QqShareListener(QqShareRunnable task) {
        this.task = task;
        // The Message is obtained once per listener, and each callback sets its what before
        // sending it.
        this.message = this.task.activity.handler.obtainMessage();
    }

    public void onCancel() {
        this.message.what = 0;
        this.task.activity.handler.sendMessage(this.message);
    }

    public void onComplete(Object response) {
        this.message.what = 2;
        this.task.activity.handler.sendMessage(this.message);
    }

    public void onError(UiError error) {
        this.message.what = 1;
        this.task.activity.handler.sendMessage(this.message);
    }
}
