/*
 * Lets a tap on the splash screen skip the countdown. It cancels the timer, shows the guide when
 * the stored version code differs from the installed one, and then moves on just as the timer's
 * finish would.
 */
package com.talmeria.fragment;

import android.view.View;

import com.synoro.libary.wallpaper.PreferenceHelper;
import com.talmeria.ui.guide.GuideLauncher;
import com.synoro.libary.media.DeviceInfo;

class SplashClickListener implements View.OnClickListener {

	final SplashFragment host;
	
	SplashClickListener(SplashFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.countDownTimer.cancel();
		// show the guide once for every new app version
		int oldVersion = PreferenceHelper
				.getInstance().getInt(host.getActivity(), "guidefirst", 0);
		int currentVersion = DeviceInfo.getVersionCode(host.getMainActivity());
		// 0 is the default when nothing is stored; a stored 0 against version 12 shows the guide
		// and stores 12, so the guide stays hidden until the version changes.
		if (oldVersion != currentVersion) {
			GuideLauncher.show(host.getMainActivity());
			PreferenceHelper
					.getInstance()
					.putInt(host.getActivity(), "guidefirst", currentVersion);
		}
		host.showGuideOrMain();
	}

}
