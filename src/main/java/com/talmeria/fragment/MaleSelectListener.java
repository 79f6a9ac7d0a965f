/*
 * Male row of the sex popup: marks it selected, clears the female row and starts the server update
 * with a fresh progress dialog.
 */
package com.talmeria.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

class MaleSelectListener implements OnClickListener {
	final SexPickerClickListener parent;
	final RelativeLayout maleLayout;
	final RelativeLayout femaleLayout;
	final PopupWindow popupWindow;

	MaleSelectListener(SexPickerClickListener parent,
			RelativeLayout maleLayout,
			RelativeLayout femaleLayout, PopupWindow popupWindow) {
		this.parent = parent;
		this.maleLayout = maleLayout;
		this.femaleLayout = femaleLayout;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		maleLayout.setSelected(true);
		femaleLayout.setSelected(false);
		// The popup stays open and is passed along, so SexUpdateHandler can dismiss it when the
		// reply arrives.
		parent.avatarDialog.updateSex(parent.avatarDialog.createProgressDialog(), "male", popupWindow);
	}
}
