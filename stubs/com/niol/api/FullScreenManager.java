// Stand-in for the niol ad SDK's full-screen ad manager: serves no ad and reports the load as failed.
package com.niol.api;

import android.app.Activity;

import com.niol.core.SplashAdListener;

public class FullScreenManager {

	private static FullScreenManager instance;

	public static synchronized FullScreenManager getInstance() {
		if (instance == null) {
			instance = new FullScreenManager();
		}
		return instance;
	}

	public void loadAdSplashStyle(Activity activity, int slotId, SplashAdListener listener, long timeoutMs, boolean fullScreen) {
		listener.onSplashLoadFailed();
	}
}
