/*
 * Forwards a click on the next control to the fragment listener's onNext, and does nothing when no
 * listener is set.
 */
package com.talmeria.fragment;

import android.view.View;

final class LyricNextClickListener implements View.OnClickListener {
	private final LyricFragment fragment;

	LyricNextClickListener(LyricFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.listener != null) {
			fragment.listener.onNext();
		}
	}
}
