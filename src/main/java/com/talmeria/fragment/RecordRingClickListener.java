/*
 * Record button handler: dismisses CreateRingDialog and reports option 2 to its listener if one is
 * set.
 */
package com.talmeria.fragment;

import android.view.View;

class RecordRingClickListener implements View.OnClickListener {
	final CreateRingDialog fragment;

	RecordRingClickListener(CreateRingDialog createringdialog) {
		super();
		fragment = createringdialog;
	}

	@Override
	public void onClick(View view) {
		fragment.dismiss();
		if (fragment.optionListener != null) {
			fragment.optionListener.onOptionSelected(2);
		}
	}
}
