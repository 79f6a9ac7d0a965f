/*
 * Shows a short toast for each share outcome posted to it: what 0 means cancelled, 1 failed and 2
 * succeeded, while any other code shows nothing. These are the codes that QqShareListener and
 * QzoneShareListener2 send.
 */
package com.talmeria.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 分享结果提示
 */
class ShareResultHandler2 extends Handler {
    final AbstractActivity activity;

    ShareResultHandler2(AbstractActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        if (message.what == 0) {
            Toast.makeText(this.activity.context, "分享取消", Toast.LENGTH_SHORT).show();
        } else if (message.what == 1) {
            Toast.makeText(this.activity.context, "分享失败", Toast.LENGTH_SHORT).show();
        } else if (message.what == 2) {
            Toast.makeText(this.activity.context, "分享成功", Toast.LENGTH_SHORT).show();
        }

    }
}
