/*
 * Opens FavoriteFragment in the main root container for the user shown by PersonalFragment2,
 * passing an AttentionCallback so the counters are redrawn when it closes.
 */
package com.talmeria.fragment;

import android.view.View;

import com.talmeria.ku.R;

class AttentionClickListener implements View.OnClickListener {
	final PersonalFragment2 fragment;

	AttentionClickListener(PersonalFragment2 personalfragment2) {
		fragment = personalfragment2;
	}

	@Override
	public void onClick(View view) {
		fragment.getMainActivity().addFragment(
				FavoriteFragment.newInstance(fragment.userInfo,
						new AttentionCallback(this)), R.id.main_root);
	}
}
