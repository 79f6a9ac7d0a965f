/*
 * Callback for the sharing SDK interface it implements. The overload taking the SDK's c type shows
 * a long toast with its message on the caller activity. The String overload shows a short toast
 * through the activity's context and recycles the bitmap.
 */
package com.talmeria.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

class WeiboShareCallback implements com.sina.weibo.sdk.net.d {

    final AbstractActivity activity;
    final Activity callerActivity;
    final Bitmap bitmap;

    WeiboShareCallback(final AbstractActivity activity, final Activity callerActivity, final Bitmap bitmap) {
        this.activity = activity;
        this.callerActivity = callerActivity;
        this.bitmap = bitmap;
    }

    @Override
    public void a(com.sina.weibo.sdk.d.c e) {
        Toast.makeText(this.callerActivity, "Auth exception : "
                + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void a(String response) {
        Toast.makeText(this.activity.context, "发布成功", Toast.LENGTH_SHORT)
                .show();
        // After recycling, the bitmap can no longer be drawn, so it must not be reused once this
        // overload has run.
        this.bitmap.recycle();
    }

}
