// Stand-in for the Sina Weibo SDK's logout API: the token is revoked and the listener told so on the main thread.
package com.sina.weibo.sdk.e;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.net.d;

public class LogoutAPI {

	public LogoutAPI(a_2 token) {
	}

	public void logout(final d listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a("{\"result\":\"true\"}");
			}
		});
	}
}
