/*
 * Clears the search field when a finger lifts over its right edge, where SearchTextWatcher draws
 * the clear icon.
 */
package com.talmeria.fragment;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

class ClearTouchListener implements View.OnTouchListener {

	final RingPicker picker;

	ClearTouchListener(RingPicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean holdEvent = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Example: in a field 400 pixels wide, a lift at x=350 passes (350 > 340) and clears
			// the text, while a lift at x=300 does not.
			if ((int) event.getX() > v.getWidth() - 60) {
				// 如果点击了清除图标
				if (!TextUtils.isEmpty(picker.searchInput.getText())) {
					picker.searchInput.setText("");
					holdEvent = true;

					// pass the touch on without bringing up the keyboard
					int inputType = picker.searchInput.getInputType();
					// With TYPE_NULL set, the field takes the touch without opening the keyboard.
					// The saved input type is restored right after.
					picker.searchInput.setInputType(InputType.TYPE_NULL);
					picker.searchInput.onTouchEvent(event);
					picker.searchInput.setInputType(inputType);

				}
			}
			break;

		default:
			break;
		}

		// This is true only when text was cleared, which consumes the touch. Otherwise the field
		// handles the touch as usual.
		return holdEvent;
	}

}
