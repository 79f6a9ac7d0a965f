/*
 * Hides the profile page's dimmed backdrop whenever the sex popup closes, whether by selection,
 * cancel or outside touch.
 */
package com.talmeria.fragment;

import android.view.View;
import android.widget.PopupWindow;

class SexPopupDismissListener implements PopupWindow.OnDismissListener {
	final SexPickerClickListener parent;

	SexPopupDismissListener(SexPickerClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss() {
		parent.avatarDialog.infoBackground.setVisibility(View.GONE);
	}
}
