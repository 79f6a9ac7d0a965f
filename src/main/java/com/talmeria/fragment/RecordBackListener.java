/*
 * Back-arrow click handler for RecordListFragment; it asks the fragment's main activity to go back
 * one step.
 */
package com.talmeria.fragment;

import android.view.View;

class RecordBackListener implements android.view.View.OnClickListener {

	final RecordListFragment host;
	
	RecordBackListener(RecordListFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.getMainActivity().goBack();
		
	}

}
