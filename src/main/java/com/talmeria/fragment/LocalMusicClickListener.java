/*
 * Opens the local media list through LocalMediaFragment.show from PersonalInfoFragment; no login
 * is checked.
 */
package com.talmeria.fragment;

import android.view.View;

class LocalMusicClickListener implements View.OnClickListener {
	final PersonalInfoFragment fragment;

	LocalMusicClickListener(PersonalInfoFragment personalinfofragment) {
		fragment = personalinfofragment;
	}

	@Override
	public void onClick(View view) {
		LocalMediaFragment.show(fragment.getMainActivity());
	}
}
