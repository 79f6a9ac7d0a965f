// Stand-in for the Sina Weibo SDK's statuses API (obfuscated name com.sina.weibo.sdk.e.e): a post is taken and answered on the main thread.
package com.sina.weibo.sdk.e;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.net.d;

import org.json.JSONException;
import org.json.JSONObject;

public class e {

	private final a_2 token;

	public e(a_2 token) {
		this.token = token;
	}

	/** Posts a status with a picture; the listener gets the new status. */
	public void a(String status, Bitmap picture, String latitude, String longitude, final d listener) {
		final JSONObject posted = new JSONObject();
		try {
			posted.put("idstr", String.valueOf(System.currentTimeMillis()));
			posted.put("text", status);
			posted.put("uid", token.getUid());
		} catch (JSONException ex) {
			throw new IllegalStateException(ex);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(posted.toString());
			}
		});
	}
}
