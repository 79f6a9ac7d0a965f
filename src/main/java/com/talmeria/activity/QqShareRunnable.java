/*
 * Calls shareToQQ on the activity's qqShare with the host activity and bundle, attaching a fresh
 * QqShareListener that reports the outcome through the activity's handler.
 */
package com.talmeria.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * qq分享任务
 */
class QqShareRunnable implements Runnable {
    final AbstractActivity activity;
    final Activity hostActivity;
    final Bundle bundle;

    QqShareRunnable(AbstractActivity activity, Activity hostActivity, Bundle bundle) {
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.bundle = bundle;
    }

    public void run() {
        this.activity.qqShare.shareToQQ(this.hostActivity, this.bundle, new QqShareListener(this));
    }
}
