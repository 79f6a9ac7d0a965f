/*
 * Runs a search when the icon is tapped. Non-blank input goes to the listener with the search
 * type, then the picker closes. Blank input shows a toast.
 */
package com.talmeria.fragment;

import android.view.View;
import android.widget.Toast;

class SearchClickListener implements View.OnClickListener {
	final RingPicker picker;

	SearchClickListener(RingPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public void onClick(View v) {
		if (!picker.searchInput.getText().toString().trim().equals("")) {

			picker.listener.onSearch(picker.searchType, picker.searchInput.getText().toString());
			picker.dismiss();
		} else {
			Toast.makeText(picker.context, "请输入关键字哦！", Toast.LENGTH_SHORT).show();
		}

	}
}
