/*
 * Dismisses the set-ring dialog without reading selectedType or starting any ringtone task.
 */
package com.talmeria.fragment;

import android.app.Dialog;
import android.view.View;

class CancelClickListener4 implements View.OnClickListener {
	final Dialog dialog;
	final BaseRingListFragment3 fragment;

	CancelClickListener4(BaseRingListFragment3 fragment, Dialog dialog)
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
