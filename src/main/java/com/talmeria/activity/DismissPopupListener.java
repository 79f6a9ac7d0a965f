/*
 * Click handler that closes the activity's sharePopup and then sets the given view to GONE, so
 * both disappear on one click.
 */
package com.talmeria.activity;

import android.view.View;

/**
 * 隐藏分享弹窗监听
 */
class DismissPopupListener implements View.OnClickListener {
	final AbstractActivity activity;
	final View view;

	DismissPopupListener(AbstractActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public void onClick(View v) {
		this.activity.sharePopup.dismiss();
		this.view.setVisibility(View.GONE);
	}
}
