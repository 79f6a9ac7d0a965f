/*
 * When the attention count is clicked, opens the favorite screen for the viewed user over
 * main_root, passing a MessageCallback that refreshes the counts once it closes.
 */
package com.talmeria.fragment;

import android.view.View;

import com.talmeria.ku.R;

class MessageClickListener implements View.OnClickListener {
	final PersonalFragment personalFragment;

	MessageClickListener(PersonalFragment personalFragment) {
		this.personalFragment = personalFragment;
	}

	@Override
	public void onClick(View v) {
		personalFragment.getMainActivity().addFragment(
				FavoriteFragment.newInstance(personalFragment.userInfo,
						new MessageCallback(this)), R.id.main_root);
	}
}
