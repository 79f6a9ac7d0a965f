/*
 * Click listener that PersonalFragment attaches to the avatar image; it keeps a reference to that
 * fragment.
 */
package com.talmeria.fragment;

import android.view.View;

class PlaceholderClickListener implements View.OnClickListener {
	final PersonalFragment personalFragment;

	PlaceholderClickListener(PersonalFragment personalFragment) {
		this.personalFragment = personalFragment;
	}

	@Override
	public void onClick(View v) {
	}
}
