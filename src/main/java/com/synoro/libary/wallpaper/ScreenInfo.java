package com.synoro.libary.wallpaper;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕信息：sizes in pixels, read from the display on each call.
 */
public class ScreenInfo {

	/**
	 * Holds no state, so one shared instance serves every context.
	 */
	private static final ScreenInfo instance = new ScreenInfo();

	public static ScreenInfo getInstance() {
		return instance;
	}

	private ScreenInfo() {
	}

	/**
	 * The area the app's windows get, without the system bars.
	 */
	public int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The whole display, system bars included (API 17; before it the app area).
	 */
	public int getFullWidth(Context context) {
		return fullMetrics(context).widthPixels;
	}

	public int getFullHeight(Context context) {
		return fullMetrics(context).heightPixels;
	}

	/**
	 * A wallpaper's size: two screens wide, one high.
	 */
	public int getPaddedWidth(Context context) {
		// A screen 1080 px wide gives a wallpaper 2160 px wide.
		return getScreenWidth(context) * 2;
	}

	public int getPaddedHeight(Context context) {
		return getScreenHeight(context);
	}

	private DisplayMetrics fullMetrics(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// getRealMetrics exists from API 17 on. getMetrics leaves the system bars out.
		if (Build.VERSION.SDK_INT >= 17) {
			manager.getDefaultDisplay().getRealMetrics(metrics);
		} else {
			manager.getDefaultDisplay().getMetrics(metrics);
		}
		return metrics;
	}
}
