/*
 * Parses the response as JSON and clears the stored token through WeiboTokenStore when its result
 * field equals "true", ignoring case; the error overload does nothing.
 */
package com.talmeria.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.talmeria.util.WeiboTokenStore;

/**
 * 请求结果为 true 时清除本地保存的 token
 */
class WeiboLoginCallback implements com.sina.weibo.sdk.net.d {
	final MainActivity activity;

	WeiboLoginCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.sina.weibo.sdk.d.c error) {
	}

	@Override
	public void a(String response) {
		try {
			JSONObject json = new JSONObject(response);
			String result = json.getString("result");
			if ("true".equalsIgnoreCase(result)) {
				WeiboTokenStore.clearToken(this.activity.context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
