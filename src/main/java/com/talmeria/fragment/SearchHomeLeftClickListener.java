package com.talmeria.fragment;

import android.view.View;

/**
 * Opens the periodicals list, but only while the fragment has an argument bundle.
 */
class SearchHomeLeftClickListener implements View.OnClickListener {
	final SearchHomeFragment fragment;

	SearchHomeLeftClickListener(SearchHomeFragment searchhomefragment) {
		super();
		fragment = searchhomefragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.getArguments() != null)
			fragment.getMainActivity().showPeriodicals();
	}
}
