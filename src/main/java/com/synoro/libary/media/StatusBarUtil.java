package com.synoro.libary.media;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

	/**
	 * A translucent status bar needs API 19.
	 */
	public static boolean isSupported() {
		return Build.VERSION.SDK_INT >= 19;
	}

	/**
	 * Lets the content draw under a translucent status bar.
	 */
	public static void setImmersive(Activity activity, Window window) {
		// The flag needs API 19; check isSupported first.
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}
}
