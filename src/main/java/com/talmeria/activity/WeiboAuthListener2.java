/*
 * Handles an authorization result for the web activity. The a(Bundle) overload builds weiboAuth
 * from the returned values. When weiboAuth.a() is true, it passes weiboAuth to
 * WeiboTokenStore.saveToken, toasts, and hands the text, bitmap and a WeiboShareListener to
 * statusesApi.a. The other overloads toast the error message or "授权取消!".
 */
package com.talmeria.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.talmeria.util.WeiboTokenStore;

/**
 * 微博授权监听
 */
class WeiboAuthListener2 implements com.sina.weibo.sdk.a.c {
	final MyWebViewActivity activity;
	final Bitmap bitmap;

	WeiboAuthListener2(MyWebViewActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void a(com.sina.weibo.sdk.d.c error) {
		Toast.makeText(this.activity.context, "Auth exception : " + error.getMessage(), 1).show();
	}

	@Override
	public void a(Bundle values) {
		this.activity.weiboAuth = com.sina.weibo.sdk.a.a_2.a(values);
		if (this.activity.weiboAuth.a()) {
			WeiboTokenStore.saveToken(this.activity.context, this.activity.weiboAuth);
			Toast.makeText(this.activity.context, "授权成功!", Toast.LENGTH_SHORT).show();
			com.sina.weibo.sdk.e.e statusesApi = new com.sina.weibo.sdk.e.e(this.activity.weiboAuth);
			// The text is shareText followed directly by url with no separator, so "A" and "B"
			// give "AB"; the two nulls fill the remaining arguments.
			statusesApi.a(this.activity.shareText + this.activity.url, this.bitmap, null, null,
					new WeiboShareListener(this));
		} else {
			// Otherwise the failure toast appends the bundle's code value on a new line when it is
			// present. For example, a code of x123 yields "授权失败" followed by "Obtained the code:
			// x123".
			String code = values.getString("code");
			String message = "授权失败";
			if (!TextUtils.isEmpty(code)) {
				message = message + "\nObtained the code: " + code;
			}

			Toast.makeText(this.activity.context, message, 1).show();
		}

	}

	@Override
	public void a() {
		Toast.makeText(this.activity.context, "授权取消!", 1).show();
	}
}
