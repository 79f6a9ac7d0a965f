/*
 * Opens FansFragment in the main root container for the shown user, with a FollowCallback that
 * redraws the counters of PersonalFragment2 when the list closes.
 */
package com.talmeria.fragment;

import android.view.View;

import com.talmeria.ku.R;

class FollowClickListener2 implements View.OnClickListener {
	final PersonalFragment2 fragment;

	FollowClickListener2(PersonalFragment2 personalfragment2) {
		fragment = personalfragment2;
	}

	@Override
	public void onClick(View view) {
		fragment.getMainActivity().addFragment(
				FansFragment.newInstance(fragment.userInfo, new FollowCallback(this)),
				R.id.main_root);
	}
}
