/*
 * Forwards a click on the play control to the fragment listener's onPlay, and does nothing when no
 * listener is set.
 */
package com.talmeria.fragment;

import android.view.View;

final class LyricPlayClickListener implements View.OnClickListener {
	private final LyricFragment fragment;

	LyricPlayClickListener(LyricFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.listener != null) {
			fragment.listener.onPlay();
		}
	}
}
