/*
 * When the popup window closes for any reason, sets the given view to GONE so it hides together
 * with the popup.
 */
package com.talmeria.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹窗消失时隐藏视图
 */
class HideViewOnDismissListener implements PopupWindow.OnDismissListener {
	final AbstractActivity activity;
	final View view;

	HideViewOnDismissListener(AbstractActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public void onDismiss() {
		this.view.setVisibility(View.GONE);
	}
}
