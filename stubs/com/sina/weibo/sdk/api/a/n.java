// Stand-in for the Sina Weibo SDK's multi-message share request (obfuscated name com.sina.weibo.sdk.api.a.n): transaction a, message c.
package com.sina.weibo.sdk.api.a;

import com.sina.weibo.sdk.api.i;

public class n {

	public String a;
	public i c;
}
