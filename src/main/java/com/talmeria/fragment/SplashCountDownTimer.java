/*
 * Countdown that ends the splash screen when it runs out. Ticks do nothing. On finish it shows the
 * guide when the version code stored under "guidefirst" differs from the installed one and saves
 * the new version, then lets the fragment show the login page or close. SplashClickListener runs
 * the same steps when the user taps instead.
 */
package com.talmeria.fragment;

import android.os.CountDownTimer;

import com.synoro.libary.wallpaper.PreferenceHelper;
import com.talmeria.ui.guide.GuideLauncher;
import com.synoro.libary.media.DeviceInfo;

class SplashCountDownTimer extends CountDownTimer {

	final SplashFragment host;
	
	/**
	 * host gives access to the activity and its preferences when the timer fires.
	 */
	SplashCountDownTimer(SplashFragment host,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.host = host;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		int oldVersion = PreferenceHelper
				.getInstance().getInt(host.getActivity(), "guidefirst", 0);
		int currentVersion = DeviceInfo.getVersionCode(host.getMainActivity());
		if (oldVersion != currentVersion) {
			GuideLauncher.show(host.getMainActivity());
			PreferenceHelper
					.getInstance()
					.putInt(host.getActivity(), "guidefirst", currentVersion);
		}
		host.showGuideOrMain();
		
	}

}
