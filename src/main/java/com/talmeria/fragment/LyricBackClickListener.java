/*
 * Pops the back stack of the lyric fragment's host activity whenever this back control is clicked.
 */
package com.talmeria.fragment;

import android.view.View;

final class LyricBackClickListener implements View.OnClickListener {
	private final LyricFragment fragment;

	LyricBackClickListener(LyricFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getBaseActivity().popBackStack();
	}
}
