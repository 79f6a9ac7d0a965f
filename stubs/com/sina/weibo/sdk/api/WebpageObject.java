// Stand-in for the Sina Weibo SDK's web page object (members obfuscated): id j, title k, description l, url h, default text o.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {

	public String j;
	public String k;
	public String l;
	public String h;
	public String o;
	Bitmap thumb;

	/** Sets the thumbnail. */
	public void a(Bitmap thumb) {
		this.thumb = thumb;
	}
}
