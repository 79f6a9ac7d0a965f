/*
 * Handles the keyboard's search action in the picker's field. If the text is non-blank after
 * trimming, it goes untrimmed to onSearch and the picker closes. Blank text only shows a toast.
 */
package com.talmeria.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

class EditorActionListener implements
		TextView.OnEditorActionListener {
	final RingPicker picker;

	EditorActionListener(RingPicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {

		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (!picker.searchInput.getText().toString().trim().equals("")) {
				
				picker.listener.onSearch(picker.searchType, picker.searchInput.getText().toString());
				picker.dismiss();
			} else {
				Toast.makeText(picker.context, "请输入关键字哦！", Toast.LENGTH_SHORT)
						.show();
			}
			
			
		} 

		// This returns false in every case, so the editor's default action handling still runs.
		return false;
	}
}
