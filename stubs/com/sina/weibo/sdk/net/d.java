// Stand-in for the Sina Weibo SDK's request listener (obfuscated name com.sina.weibo.sdk.net.d).
package com.sina.weibo.sdk.net;

public interface d {

	/** Done, with the response body. */
	void a(String response);

	/** Failed. */
	void a(com.sina.weibo.sdk.d.c e);
}
