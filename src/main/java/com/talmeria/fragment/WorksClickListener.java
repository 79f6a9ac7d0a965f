/*
 * Opens PersonalFragment2 with the user's works when PersonalInfoFragment has a user loaded,
 * otherwise shows the login screen; PersonalFragment2 reads the user itself from the application
 * rather than from this fragment.
 */
package com.talmeria.fragment;

import android.view.View;

import com.talmeria.ku.R;

class WorksClickListener implements View.OnClickListener {

	final PersonalInfoFragment fragment;

	@Override
	public void onClick(View v) {
		if (fragment.userInfo != null) {
			PersonalFragment2 personalFragment = new PersonalFragment2();
			fragment.getMainActivity().addFragment(personalFragment,
					R.id.main_root);
		} else {
			fragment.showLoginDialog();
		}
	}

	WorksClickListener(PersonalInfoFragment personalinfofragment) {
		fragment = personalinfofragment;
	}
}
