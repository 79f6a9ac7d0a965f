/*
 * Opens the download list through MyDownloadFragment.show2 from PersonalInfoFragment; unlike
 * collection or works, no login is checked.
 */
package com.talmeria.fragment;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
	final PersonalInfoFragment fragment;

	DownloadClickListener(PersonalInfoFragment personalinfofragment) {
		fragment = personalinfofragment;
	}

	@Override
	public void onClick(View view) {
		MyDownloadFragment.show2(fragment.getMainActivity());
	}
}
