// Stand-in for the Sina Weibo SDK's multi-part message (obfuscated name com.sina.weibo.sdk.api.i): text a, image b, page c_3.
package com.sina.weibo.sdk.api;

public class i {

	public TextObject a;
	public ImageObject b;
	public WebpageObject c_3;
}
