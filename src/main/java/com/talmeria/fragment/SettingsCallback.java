/*
 * After a logout in SettingsFragment, reloads PersonalInfoFragment so it shows whatever user the
 * application now reports, or the defaults if there is none.
 */
package com.talmeria.fragment;

class SettingsCallback implements SettingsFragment.LogoutCallback {
	
	final SettingsClickListener listener;

	@Override
	public void onLogout() {
		listener.fragment.loadData();
	}

	SettingsCallback(SettingsClickListener settingsclicklistener) {
		listener = settingsclicklistener;
	}
}
