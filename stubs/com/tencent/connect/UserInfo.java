// Stand-in for the Tencent QQ Connect SDK's user profile request: the profile of the signed-in QQ user of this device.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/** Answers on the main thread with the nickname, gender and avatar url (none: there is no picture here). */
	public void getUserInfo(final IUiListener listener) {
		final JSONObject info = new JSONObject();
		try {
			info.put("ret", 0);
			info.put("nickname", "QQ" + token.getOpenId().substring(0, 6));
			info.put("gender", "男");
			info.put("figureurl_qq_2", "");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(info);
			}
		});
	}
}
