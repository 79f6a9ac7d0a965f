/*
 * Forwards a click on the previous control to the fragment listener's onPrevious, and does nothing
 * when no listener is set.
 */
package com.talmeria.fragment;

import android.view.View;

final class LyricPreviousClickListener implements View.OnClickListener {
	private final LyricFragment fragment;

	LyricPreviousClickListener(LyricFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.listener != null) {
			fragment.listener.onPrevious();
		}
	}
}
