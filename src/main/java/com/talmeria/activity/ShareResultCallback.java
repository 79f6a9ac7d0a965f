/*
 * One a overload toasts the error's message. The other toasts "发布成功" and recycles the host's
 * bitmap, after which that bitmap can no longer be drawn.
 */
package com.talmeria.activity;

import android.widget.Toast;

/**
 * 微博分享结果回调
 */
class ShareResultCallback implements com.sina.weibo.sdk.net.d {
	final WeiboAuthListener host;

	ShareResultCallback(WeiboAuthListener host) {
		this.host = host;
	}

	@Override
	public void a(com.sina.weibo.sdk.d.c error) {
		Toast.makeText(this.host.activity, "Auth exception : " + error.getMessage(), 1).show();
	}

	@Override
	public void a(String response) {
		Toast.makeText(this.host.ownerActivity.context, "发布成功", Toast.LENGTH_SHORT).show();
		host.bitmap.recycle();
	}
}
