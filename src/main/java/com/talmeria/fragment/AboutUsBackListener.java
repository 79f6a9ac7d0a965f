/*
 * Forwards a click to the about-us fragment's backButton, so that button's own listener runs.
 */
package com.talmeria.fragment;

import android.view.View;

class AboutUsBackListener implements View.OnClickListener {

	final AboutUsFragment fragment;

	AboutUsBackListener(AboutUsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.backButton.performClick();
	}
}
