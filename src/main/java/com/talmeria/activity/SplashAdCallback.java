/*
 * Splash ad callbacks for SplashActivity: presenting only logs. A failed load and a dismissal both
 * log, open MainActivity and finish the splash, so the user reaches the main screen either way.
 */
package com.talmeria.activity;

import android.content.Intent;
import android.util.Log;

import com.niol.core.SplashAdListener;

class SplashAdCallback implements SplashAdListener {
	final SplashActivity activity;

	SplashAdCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSplashPresent() {
		Log.d("tag", "onSplashPresent()");
	}

	@Override
	public void onSplashLoadFailed() {
		Log.d("tag", "onSplashLoadFailed()");
		Intent intent = new Intent(this.activity, MainActivity.class);
		this.activity.startActivity(intent);
		// Finishing removes the splash from the back stack, so pressing back from MainActivity
		// does not return to it.
		this.activity.finish();
	}

	@Override
	public void onSplashDismiss() {
		Log.d("tag", "onSplashDismiss()");
		Intent intent = new Intent(this.activity, MainActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
