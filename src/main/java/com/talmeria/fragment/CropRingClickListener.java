/*
 * Crop button handler: dismisses CreateRingDialog and reports option 1 to its listener if one is
 * set.
 */
package com.talmeria.fragment;

import android.view.View;

class CropRingClickListener implements View.OnClickListener {
	final CreateRingDialog fragment;

	CropRingClickListener(CreateRingDialog createringdialog) {
		super();
		fragment = createringdialog;
	}

	@Override
	public void onClick(View view) {
		fragment.dismiss();
		if (fragment.optionListener != null) {
			fragment.optionListener.onOptionSelected(1);
		}
	}
}
