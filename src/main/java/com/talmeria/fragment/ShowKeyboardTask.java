/*
 * Posted by the picker to open the soft keyboard for its search field. It does nothing once the
 * picker has no activity.
 */
package com.talmeria.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
	final RingPicker picker;

	ShowKeyboardTask(RingPicker picker) {
		this.picker = picker;
	}

	@Override
	public void run() {
		if (picker.getMainActivity() != null) {
			InputMethodManager imm = (InputMethodManager) picker.getMainActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(picker.searchInput, 0);
		}
	}
}
