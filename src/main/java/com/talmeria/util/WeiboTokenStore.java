package com.talmeria.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存新浪微博的 token: uid, token and expiry in the app's preferences.
 */
public class WeiboTokenStore {
	private static final String PREFS_NAME = "weibo_token";

	public static void saveToken(Context context, com.sina.weibo.sdk.a.a_2 token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		editor.putLong("expires_in", token.getExpiresTime());
		editor.commit();
	}

	/**
	 * An empty, invalid token when none is stored.
	 */
	public static com.sina.weibo.sdk.a.a_2 readToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return new com.sina.weibo.sdk.a.a_2(prefs.getString("uid", ""),
				prefs.getString("access_token", ""), prefs.getLong("expires_in", 0));
	}

	public static void clearToken(Context context) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
