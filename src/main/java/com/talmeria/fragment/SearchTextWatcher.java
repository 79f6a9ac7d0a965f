/*
 * Swaps the picker's controls when the search text moves between empty and non-empty. Empty text
 * shows the hint view and removes the clear icon. Non-empty text puts the clear icon at the right
 * end and shows the search icon.
 */
package com.talmeria.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

	final RingPicker picker;

	/**
	 * True while the empty-text layout is on screen. Starting true matches an empty field, and the
	 * flag makes each swap run once per transition, not on every keystroke.
	 */
	private boolean clearShown;

	SearchTextWatcher(RingPicker picker) {
		this.picker = picker;
		clearShown = true;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s)) {
			if (!clearShown) {
				picker.searchInput.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
				picker.hintView.setVisibility(View.VISIBLE);
				picker.searchIcon.setVisibility(View.GONE);
				clearShown = true;
			}
		} else {
			if (clearShown) {
				picker.searchInput.setCompoundDrawablesWithIntrinsicBounds(null,
						null, picker.clearIcon, null);
				picker.hintView.setVisibility(View.GONE);
				picker.searchIcon.setVisibility(View.VISIBLE);
				clearShown = false;
			}
		}
	}

	/**
	 * this callback is called just before text changing, so we can't use
	 * this event for detect change
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// do nothing
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// do nothing
	}

}
