/*
 * Single click handler for the settings screen that dispatches on the clicked view's id: feedback,
 * update check, rating in the market, the about page, logout or exit, and back. Ids not listed
 * fall through with no action.
 */
package com.talmeria.fragment;

import android.view.View;

import com.talmeria.ku.R;
import com.talmeria.util.AppUtils;
import com.talmeria.util.ExitHelper;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

class SettingsClickListener2 implements View.OnClickListener {

	final SettingsFragment host;

	SettingsClickListener2(SettingsFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fback:
			FeedbackAgent agent = new FeedbackAgent(host.context);
			agent.startFeedbackActivity();
			break;

		case R.id.checkUpdate_btn:
			// The update check is allowed on any network type, and its result arrives in
			// UpdateResponseListener, which shows the update dialog or a toast.
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
			UmengUpdateAgent.update(host.context);
			break;

		case R.id.give_score_btn:
			AppUtils.openMarket(host.getMainActivity());
			break;

		case R.id.about_us_btn:
			AboutUsFragment about = new AboutUsFragment();
			host.getMainActivity().addFragment(about, R.id.main_root);
			break;

		case R.id.login_out:
			// With a signed-in user the logout dialog offers sign-out or quit; with no user the
			// app exits at once.
			if (host.getMainActivity().getApp().getUserInfo() != null) {
				host.showLogoutDialog();
			} else {
				ExitHelper.exitApp(host.getMainActivity());
			}
			break;

		case R.id.talmeria_main_title_left:
			host.getMainActivity().goBack();
			break;
		}
	}

}
