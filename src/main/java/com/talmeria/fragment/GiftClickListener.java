/*
 * When the followers count is clicked, opens the fans screen for the viewed user over main_root,
 * passing a GiftCallback that refreshes the counts when the screen closes.
 */
package com.talmeria.fragment;

import android.view.View;

import com.talmeria.ku.R;

class GiftClickListener implements View.OnClickListener {
	final PersonalFragment personalFragment;

	GiftClickListener(PersonalFragment personalFragment) {
		this.personalFragment = personalFragment;
	}

	@Override
	public void onClick(View v) {
		personalFragment.getMainActivity().addFragment(
				FansFragment.newInstance(personalFragment.userInfo,
						new GiftCallback(this)), R.id.main_root);
	}
}
