// Stand-in for the Sina Weibo SDK's share exception (obfuscated name com.sina.weibo.sdk.d.e).
package com.sina.weibo.sdk.d;

public class e extends c {

	public e(String message) {
		super(message);
	}
}
