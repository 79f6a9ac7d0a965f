// Stand-in for the Tencent QQ Connect SDK's entry point: QQ sign-in with no QQ here, answered on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	/**
	 * What the user does on the QQ page that the real SDK opens for a login or a share: false (the
	 * default) confirms, true cancels. Only a test sets it.
	 */
	public static volatile boolean userCancels;

	/** Seconds a login stays valid. */
	static final String EXPIRES_IN = "7776000";

	private final String appId;
	private final QQToken token;

	private Tencent(String appId) {
		this.appId = appId;
		token = new QQToken();
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * Signs in the QQ user of this device: the listener gets the open id (the same for every login
	 * to this app id), a new access token and its lifetime, or onCancel when the user cancels.
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject values = new JSONObject();
		try {
			values.put("openid", UUID.nameUUIDFromBytes(("qq:" + appId).getBytes())
					.toString().replace("-", "").toUpperCase());
			values.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
			values.put("expires_in", EXPIRES_IN);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// Nothing is shown and activity and scope go unused; the real SDK first opens QQ's login
		// page and answers from the user's choice there.
		answer(listener, values);
		return 0;
	}

	/**
	 * Gives the listener the user's answer (see userCancels) on the main thread, as the QQ page
	 * would: onComplete with the values, or onCancel. Logins and shares answer through here.
	 */
	public static void answer(final IUiListener listener, final JSONObject values) {
		final boolean cancel = userCancels;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (cancel) {
					listener.onCancel();
				} else {
					listener.onComplete(values);
				}
			}
		});
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public QQToken getQQToken() {
		return token;
	}

	public void logout(Context context) {
		token.setOpenId(null);
	}
}
