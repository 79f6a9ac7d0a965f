package com.talmeria.ui;

import android.content.DialogInterface;

/**
 * Remembers the row picked in a single-choice "set as" dialog; the first row (ringtone) is
 * picked at the start, as the dialogs check it.
 */
public class RingActionMenu implements DialogInterface.OnClickListener {

	private int selectedIndex;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		selectedIndex = which;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
}
