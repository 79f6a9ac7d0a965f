package com.talmeria.fragment;

import android.view.View;

class TitleClickListener implements View.OnClickListener {

	final AboutUsFragment fragment;

	TitleClickListener(AboutUsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.backButton.performClick();
	}
}
