package com.talmeria.fragment;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The back icon asks the main activity to go back.
 */
class RecommendBackClickListener implements OnClickListener {
	final RecommendDetailFragment fragment;

	RecommendBackClickListener(RecommendDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getMainActivity().goBack();
	}

}
