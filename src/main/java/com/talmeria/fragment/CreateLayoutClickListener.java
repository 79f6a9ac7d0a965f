/*
 * Click handler for the dialog's outer layout: dismisses CreateRingDialog and reports option 0 to
 * its listener when one is set.
 */
package com.talmeria.fragment;

import android.view.View;

class CreateLayoutClickListener implements View.OnClickListener {
	final CreateRingDialog fragment;

	CreateLayoutClickListener(CreateRingDialog createringdialog) {
		super();
		fragment = createringdialog;
	}

	@Override
	public void onClick(View view) {
		fragment.dismiss();
		if (fragment.optionListener != null) {
			fragment.optionListener.onOptionSelected(0);
		}
	}
}
