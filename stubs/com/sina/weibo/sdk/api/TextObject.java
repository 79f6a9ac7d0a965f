// Stand-in for the Sina Weibo SDK's text object (members obfuscated): n is the text.
package com.sina.weibo.sdk.api;

public class TextObject {

	public String n;
}
