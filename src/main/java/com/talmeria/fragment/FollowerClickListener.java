/*
 * Opens FansFragment for the user loaded by PersonalInfoFragment with a do-nothing close callback,
 * or shows the login screen when no user is loaded.
 */
package com.talmeria.fragment;

import android.view.View;

import com.talmeria.ku.R;

class FollowerClickListener implements View.OnClickListener {

	final PersonalInfoFragment fragment;

	@Override
	public void onClick(View v) {
		if (fragment.userInfo != null) {
			fragment.getMainActivity().addFragment(
					FansFragment.newInstance(fragment.userInfo, new EmptyCallbackAlt(this)),
					R.id.main_root);
		} else {
			fragment.showLoginDialog();
		}
	}

	FollowerClickListener(PersonalInfoFragment personalinfofragment) {
		fragment = personalinfofragment;
	}
}
