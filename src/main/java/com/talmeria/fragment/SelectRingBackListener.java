/*
 * Back-arrow handler for SelectRingFragment; it goes back through the fragment's base activity.
 */
package com.talmeria.fragment;

import android.view.View;

class SelectRingBackListener implements android.view.View.OnClickListener {

	final SelectRingFragment host;
	
	SelectRingBackListener(SelectRingFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.getBaseActivity().goBack();
		
	}

}
