package com.synoro.libary.image;

import android.graphics.BitmapFactory;

/**
 * Lets the owner of a decode adjust its options once the sample size is set.
 */
public interface BitmapOptionsCallback {

	/**
	 * ImageCache reads outWidth, outHeight and inSampleSize here, so those must be filled in
	 * first.
	 */
	void apply(BitmapFactory.Options options);
}
