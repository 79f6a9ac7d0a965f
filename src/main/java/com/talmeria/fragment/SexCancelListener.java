/*
 * Cancel row of the sex popup: closes the popup without sending anything and clears the selected
 * state of both rows.
 */
package com.talmeria.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

class SexCancelListener implements OnClickListener {
	final SexPickerClickListener parent;
	final PopupWindow popupWindow;
	final RelativeLayout maleLayout;
	final RelativeLayout femaleLayout;

	SexCancelListener(SexPickerClickListener parent,
			PopupWindow popupWindow,
			RelativeLayout maleLayout,
			RelativeLayout femaleLayout) {
		this.parent = parent;
		this.popupWindow = popupWindow;
		this.maleLayout = maleLayout;
		this.femaleLayout = femaleLayout;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		maleLayout.setSelected(false);
		femaleLayout.setSelected(false);
		// Also hides the dimmed backdrop, which SexPopupDismissListener hides on dismiss as well.
		parent.avatarDialog.infoBackground.setVisibility(View.GONE);
	}
}
