// Stand-in for the native OpenCV-based crop: a plain centre crop to the requested aspect and size.
package com.opencv;

import android.graphics.Bitmap;

public class TClip {

	/** The largest centred part of the bitmap with the requested aspect, scaled to the requested size. */
	public static Bitmap crop(String uri, Bitmap bitmap, int reqWidth, int reqHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width == reqWidth && height == reqHeight) {
			return bitmap;
		}
		int cropWidth = width;
		int cropHeight = height;
		if ((long) width * reqHeight > (long) height * reqWidth) {
			cropWidth = Math.max(1, (int) ((long) height * reqWidth / reqHeight));
		} else {
			cropHeight = Math.max(1, (int) ((long) width * reqHeight / reqWidth));
		}
		Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
				cropWidth, cropHeight);
		Bitmap scaled = Bitmap.createScaledBitmap(cropped, reqWidth, reqHeight, true);
		if (cropped != bitmap && cropped != scaled) {
			cropped.recycle();
		}
		return scaled;
	}
}
