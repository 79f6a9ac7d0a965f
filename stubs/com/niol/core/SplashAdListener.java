// Stand-in for the niol ad SDK's splash-ad callback.
package com.niol.core;

public interface SplashAdListener {

	void onSplashPresent();

	void onSplashLoadFailed();

	void onSplashDismiss();
}
