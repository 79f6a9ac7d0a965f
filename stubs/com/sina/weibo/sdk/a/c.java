// Stand-in for the Sina Weibo SDK's auth listener (obfuscated name com.sina.weibo.sdk.a.c).
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c {

	/** Authorized: uid, access_token, expires_in. */
	void a(Bundle values);

	/** Failed. */
	void a(com.sina.weibo.sdk.d.c e);

	/** Cancelled. */
	void a();
}
