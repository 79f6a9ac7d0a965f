/*
 * Calls shareToQzone on the activity's qzoneShare with the host activity and bundle, attaching a
 * new QzoneShareListener2 so the outcome comes back through the activity's handler.
 */
package com.talmeria.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 分享到Qzone
 */
class QzoneShareRunnable2 implements Runnable {
    final AbstractActivity activity;
    final Activity hostActivity;
    final Bundle bundle;

    QzoneShareRunnable2(AbstractActivity activity, Activity hostActivity, Bundle bundle) {
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.bundle = bundle;
    }

    public void run() {
        this.activity.qzoneShare.shareToQzone(this.hostActivity, this.bundle, new QzoneShareListener2(this));
    }
}
