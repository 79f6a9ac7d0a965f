/*
 * Shows the ring picker on click; a keyword chosen there opens a search in the same fragment
 * through PickerResultListener.
 */
package com.talmeria.fragment;

import android.view.View;

class PickerClickListener implements View.OnClickListener {
	final SearchHomeFragment fragment;
	
	PickerClickListener(SearchHomeFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		RingPicker.show(this.fragment.getMainActivity(), new PickerResultListener(this));
	}

}
