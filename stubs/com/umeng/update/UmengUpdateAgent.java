// Stand-in for the Umeng update SDK's agent: there is no update server, so every check answers "no update".
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/** Status the listener gets when there is no update. */
	public static final int NO_UPDATE = 1;

	private static UmengUpdateListener listener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/**
	 * Answers at once; Umeng checks online first.
	 */
	public static void update(Context context) {
		if (listener != null) {
			listener.onUpdateReturned(NO_UPDATE, null);
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
