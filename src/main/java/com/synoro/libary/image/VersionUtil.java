package com.synoro.libary.image;

import android.os.Build;

/**
 * Checks the API level of the device the app runs on.
 */
public class VersionUtil {

	/**
	 * Bitmap.getByteCount came with API 12.
	 */
	public static boolean hasByteCount() {
		return Build.VERSION.SDK_INT >= 12;
	}

	/**
	 * Decoding into a reused bitmap (Options.inBitmap) came with API 11.
	 */
	public static boolean hasOptionsCallback() {
		return Build.VERSION.SDK_INT >= 11;
	}
}
