package com.synoro.libary.media;

import android.content.Context;

public class DisplayUtil {

	/**
	 * dp to pixels at the screen's density, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dp) {
		// Example: 3 dp at density 1.5 is 4.5; adding 0.5 and casting gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
