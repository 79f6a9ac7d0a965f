// Stand-in for the Sina Weibo SDK's share response (obfuscated name com.sina.weibo.sdk.api.a.d): code b (0 ok, 1 cancelled, 2 failed), message c.
package com.sina.weibo.sdk.api.a;

public class d {

	public int b;
	public String c;
}
