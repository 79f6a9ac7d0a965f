// Stand-in for the Tencent QQ Connect SDK's session token: open id, access token and expiry.
package com.tencent.connect.auth;

public class QQToken {

	String openId;
	String accessToken;
	long expiresAt;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresInSeconds) {
		this.accessToken = accessToken;
		this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
	}
}
