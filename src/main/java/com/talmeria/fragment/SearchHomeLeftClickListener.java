package com.talmeria.fragment;

import android.view.View;

/**
 * Opens the periodicals list, while the fragment is attached to its activity.
 */
class SearchHomeLeftClickListener implements View.OnClickListener {
	final SearchHomeFragment fragment;

	SearchHomeLeftClickListener(SearchHomeFragment searchhomefragment) {
		super();
		fragment = searchhomefragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.getActivity() != null)
			fragment.getMainActivity().showPeriodicals();
	}
}
