// Stand-in for the Sina Weibo SDK's single sign-on handler (obfuscated name com.sina.weibo.sdk.a.a.a_2): authorizes the Weibo user of this device, answered on the main thread.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.a.c;

import java.util.UUID;

public class a_2 {

	/**
	 * What the user does on the Weibo page that the real SDK opens: false (the default) authorizes,
	 * true cancels. Only a test sets it.
	 */
	public static volatile boolean userCancels;

	/** Seconds an authorization stays valid. */
	static final String EXPIRES_IN = "157679999";

	/** Uid of the Weibo user of this device. */
	static final String UID = "1000000001";

	public a_2(Activity activity, b authInfo) {
	}

	/** Authorize: the listener gets the uid (the same for every authorization), a new token and its lifetime. */
	public void a(final c listener) {
		final boolean cancel = userCancels;
		final Bundle values = new Bundle();
		values.putString("uid", UID);
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", EXPIRES_IN);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (cancel) {
					listener.a();
				} else {
					listener.a(values);
				}
			}
		});
	}
}
