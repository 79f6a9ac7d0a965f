/*
 * Handles the "quit user" button of the dialog built by SettingsFragment.showLogoutDialog. It
 * closes the dialog, clears the app's user info and ends any live third-party session, then tells
 * the main activity. After that it writes null under the "ucode" and "uid" preference keys and
 * finally notifies the fragment's optional LogoutCallback.
 */
package com.talmeria.fragment;

import android.app.Dialog;
import android.view.View;

import com.synoro.libary.wallpaper.PreferenceHelper;
import com.talmeria.model.User;

class LogoutConfirmListener implements android.view.View.OnClickListener {

	final SettingsFragment host;
	final Dialog dialog;
	
	LogoutConfirmListener(SettingsFragment host,Dialog dialog) {
		this.host = host;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// quit user

		host.getMainActivity().getApp().setUserInfo((User) null);
		// Each third-party session is touched only when its object exists and reports a valid
		// session.
		if (host.getMainActivity().tencent != null
				&& host.getMainActivity().tencent.isSessionValid()) {
			host.getMainActivity().tencent.logout(host.context);
		}
		if (host.getMainActivity().weiboAuth != null
				&& host.getMainActivity().weiboAuth.isSessionValid()) {
			host.getMainActivity().checkWeiboAuth();
		}

		host.getMainActivity().onLogout(host);

		PreferenceHelper.getInstance().putString(host.getMainActivity(), "ucode",
				null);
		PreferenceHelper.getInstance().putString(host.getMainActivity(), "uid",
				null);
		if (host.logoutCallback != null) {
			host.logoutCallback.onLogout();
		}
	}

}
