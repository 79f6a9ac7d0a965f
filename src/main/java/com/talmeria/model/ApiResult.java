/*
 * Wraps the code and message of a JSON API reply. fromJson returns null for an empty or null
 * string and lets a malformed string throw JSONException.
 */
package com.talmeria.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult {
	public int code;
	public String msg;

	public ApiResult(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public boolean isSuccess() {
		// Any code other than 2 counts as success, including 0 when the "code" key is absent.
		return code != 2;
	}

	public static ApiResult fromJson(String json) throws JSONException {
		if (!TextUtils.isEmpty(json)) {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject != null) {
				int code = jsonObject.optInt("code");
				String msg = jsonObject.optString("msg");
				return new ApiResult(code, msg);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
}
