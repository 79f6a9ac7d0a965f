/*
 * Opens FavoriteFragment for the user loaded by PersonalInfoFragment with a do-nothing close
 * callback, or shows the login screen when no user is loaded.
 */
package com.talmeria.fragment;

import android.view.View;

import com.talmeria.ku.R;

class FollowingClickListener implements View.OnClickListener {

	final PersonalInfoFragment fragment;

	@Override
	public void onClick(View v) {
		if (fragment.userInfo != null) {
			fragment.getMainActivity().addFragment(
					FavoriteFragment.newInstance(fragment.userInfo, new EmptyCallback(this)),
					R.id.main_root);
		} else {
			fragment.showLoginDialog();
		}
	}

	FollowingClickListener(PersonalInfoFragment personalinfofragment) {
		fragment = personalinfofragment;
	}
}
