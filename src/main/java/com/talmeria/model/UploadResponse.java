/*
 * Parses the reply to an image upload, taking the status code and message from the top level and
 * the stored image's key and URL from "resp". As in ApiResult, any code other than 2 counts as
 * success.
 */
package com.talmeria.model;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResponse {
	public int code;
	public String msg;
	public String imageKey;
	public String imageUrl;

	public UploadResponse(int _code, String _msg, String _imageKey,
			String _imageUrl) {
		code = _code;
		msg = _msg;
		imageKey = _imageKey;
		imageUrl = _imageUrl;
	}

	public boolean isSuccess() {
		return code != 2;
	}

	public static UploadResponse fromJson(String json) throws JSONException {
		// The raw reply is logged at info level before the empty check and before parsing.
		Log.i(UploadResponse.class.getSimpleName(), json);
		if (!TextUtils.isEmpty(json)) {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.optInt("code");
			String msg = jsonObject.optString("msg");
			JSONObject resp = jsonObject.optJSONObject("resp");
			// A missing "resp" object leaves imageKey and imageUrl null.
			String imageKey = resp != null ? resp.optString("imageKey") : null;
			String imageUrl = resp != null ? resp.optString("imageUrl") : null;
			return new UploadResponse(code, msg, imageKey, imageUrl);
		} else {
			return null;
		}
	}
}
