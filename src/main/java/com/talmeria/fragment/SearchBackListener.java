/*
 * Back-arrow click handler for RecommendFragment; it asks the main activity to go back one step.
 */
package com.talmeria.fragment;

import android.view.View;

class SearchBackListener implements android.view.View.OnClickListener {

	final RecommendFragment host;
	
	SearchBackListener(RecommendFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.getMainActivity().goBack();
		
	}

}
