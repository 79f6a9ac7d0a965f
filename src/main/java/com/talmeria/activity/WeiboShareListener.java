/*
 * Listener whose exception callback shows a long toast with the exception message, and whose
 * string callback shows a short success toast and then recycles the bitmap held by the owning
 * WeiboAuthListener2.
 */
package com.talmeria.activity;

import android.widget.Toast;

import com.sina.weibo.sdk.d.c;
import com.sina.weibo.sdk.net.d;

class WeiboShareListener implements d {
	final WeiboAuthListener2 context;
	WeiboShareListener(WeiboAuthListener2 context){
		this.context = context;
	}
	@Override
	public void a(c exception) {
		Toast.makeText(context.activity.context, "Auth exception : " + exception.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void a(String response) {
		Toast.makeText(context.activity.context, "发布成功", Toast.LENGTH_SHORT).show();
		// Recycled after the toast is shown, so the bitmap must not be drawn or reused after a
		// successful response.
		context.bitmap.recycle();
	}
}
