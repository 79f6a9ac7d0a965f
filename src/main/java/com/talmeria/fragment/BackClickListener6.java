/*
 * Handles the back icon of PersonalFragment2 by popping the main activity's fragment back stack,
 * which removes the top fragment.
 */
package com.talmeria.fragment;

import android.view.View;

class BackClickListener6 implements View.OnClickListener {
	final PersonalFragment2 fragment;

	BackClickListener6(PersonalFragment2 personalfragment2) {
		fragment = personalfragment2;
	}

	@Override
	public void onClick(View view) {
		fragment.getMainActivity().popBackStack();
	}
}
