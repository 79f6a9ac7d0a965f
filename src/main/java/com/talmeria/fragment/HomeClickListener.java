/*
 * Back-button handler for the search result page. It calls the main activity's goBack() only when
 * the fragment has arguments.
 */
package com.talmeria.fragment;

import android.view.View;

class HomeClickListener implements View.OnClickListener {

	final SearchResultFragment fragment;

	HomeClickListener(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getArguments() !=null) {
			fragment.getMainActivity().goBack();
		}
	}
	
}
