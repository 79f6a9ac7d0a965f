/*
 * Opens CollectionFragment when PersonalInfoFragment has a logged-in user, and shows the login
 * screen instead when it has none.
 */
package com.talmeria.fragment;

import android.view.View;

import com.talmeria.ku.R;

class CollectionClickListener implements View.OnClickListener {
	final PersonalInfoFragment fragment;

	CollectionClickListener(PersonalInfoFragment personalinfofragment) {
		fragment = personalinfofragment;
	}

	@Override
	public void onClick(View view) {
		// userInfo is only set by loadData, so null here means no user was found at the last load.
		if (fragment.userInfo != null) {
			CollectionFragment collectionFragment = new CollectionFragment();
			fragment.getMainActivity()
					.addFragment(collectionFragment, R.id.main_root);
		} else {
			fragment.showLoginDialog();
		}
	}
}
