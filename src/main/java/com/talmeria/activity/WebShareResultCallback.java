/*
 * Holds the bitmap being shared. One a overload toasts the error's message; the other toasts
 * "发布成功" and recycles the bitmap, so it cannot be drawn afterwards.
 */
package com.talmeria.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

/**
 * 分享结果回调
 */
class WebShareResultCallback implements com.sina.weibo.sdk.net.d {
	final MyWebViewActivity activity;
	final Bitmap bitmap;

	WebShareResultCallback(MyWebViewActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void a(com.sina.weibo.sdk.d.c error) {
		Toast.makeText(this.activity.context, "Auth exception : " + error.getMessage(), 1).show();
	}

	@Override
	public void a(String response) {
		Toast.makeText(this.activity.context, "发布成功", Toast.LENGTH_SHORT).show();
		this.bitmap.recycle();
	}
}
