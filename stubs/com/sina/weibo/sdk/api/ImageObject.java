// Stand-in for the Sina Weibo SDK's image object (members obfuscated): b(Bitmap) sets the image.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

	Bitmap image;

	public void b(Bitmap image) {
		this.image = image;
	}
}
