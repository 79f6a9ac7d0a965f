/*
 * Opens SettingsFragment in the main root container with a SettingsCallback that reloads
 * PersonalInfoFragment after a logout; settings open without a login check.
 */
package com.talmeria.fragment;

import android.view.View;

import com.talmeria.ku.R;

class SettingsClickListener implements View.OnClickListener {
	final PersonalInfoFragment fragment;

	SettingsClickListener(PersonalInfoFragment personalinfofragment) {
		fragment = personalinfofragment;
	}

	@Override
	public void onClick(View view) {
		SettingsFragment settingsFragment = new SettingsFragment();
		settingsFragment.setLogoutCallback(new SettingsCallback(this));
		fragment.getMainActivity().addFragment(settingsFragment, R.id.main_root);
	}

}
