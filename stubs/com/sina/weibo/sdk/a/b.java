// Stand-in for the Sina Weibo SDK's app auth info (obfuscated name com.sina.weibo.sdk.a.b): app key, redirect url, scope.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class b {

	public b(Context context, String appKey, String redirectUrl, String scope) {
	}
}
