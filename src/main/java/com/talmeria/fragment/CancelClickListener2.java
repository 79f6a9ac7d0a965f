/*
 * Closes the search picker when its cancel view is clicked, by calling the picker's dismiss().
 */
package com.talmeria.fragment;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
	final RingPicker picker;

	CancelClickListener2(RingPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		// 关闭搜索框
		picker.dismiss();
	}

}
