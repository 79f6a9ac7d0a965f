// Stand-in for the Sina Weibo SDK's access token (obfuscated name com.sina.weibo.sdk.a.a_2): uid, token, expiry time.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class a_2 {

	private final String uid;
	private final String token;
	private final long expiresTime;

	public a_2(String uid, String token, long expiresTime) {
		this.uid = uid;
		this.token = token;
		this.expiresTime = expiresTime;
	}

	/** Reads a token from an authorization's values; expires_in is in seconds from now. */
	public static a_2 a(Bundle values) {
		String expiresIn = values.getString("expires_in");
		long expiresTime = TextUtils.isEmpty(expiresIn) ? 0
				: System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
		return new a_2(values.getString("uid"), values.getString("access_token"), expiresTime);
	}

	/** Same as isSessionValid(). */
	public boolean a() {
		return isSessionValid();
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}
}
