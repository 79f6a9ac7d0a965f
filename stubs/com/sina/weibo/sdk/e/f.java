// Stand-in for the Sina Weibo SDK's users API (obfuscated name com.sina.weibo.sdk.e.f): the profile of the Weibo user of this device.
package com.sina.weibo.sdk.e;

import com.sina.weibo.sdk.a.a_2;

import org.json.JSONException;
import org.json.JSONObject;

public class f {

	public f(a_2 token) {
	}

	/** Blocking profile request: id, name, avatar url (none: there is no picture here), description, gender. */
	public String a(long uid) {
		JSONObject user = new JSONObject();
		try {
			user.put("idstr", String.valueOf(uid));
			user.put("name", "Weibo" + uid);
			user.put("profile_image_url", "");
			user.put("description", "");
			user.put("gender", "m");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return user.toString();
	}
}
