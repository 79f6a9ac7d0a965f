/*
 * Click listener for PersonalFragment's back button; a click asks the fragment's main activity to
 * go back.
 */
package com.talmeria.fragment;

import android.view.View;

class BackClickListener5 implements View.OnClickListener {
	final PersonalFragment personalFragment;

	BackClickListener5(PersonalFragment personalFragment) {
		this.personalFragment = personalFragment;
	}

	@Override
	public void onClick(View v) {
		personalFragment.getMainActivity()
				.goBack();
	}
}
