/*
 * When the share popup closes for any reason, hides the web activity's shareLayout so it does not
 * stay on screen.
 */
package com.talmeria.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 分享弹窗消失时的回调
 */
class WebPopupDismissListener implements PopupWindow.OnDismissListener {
	final MyWebViewActivity activity;

	WebPopupDismissListener(MyWebViewActivity activity) {
		this.activity = activity;
	}

	public void onDismiss() {
		this.activity.shareLayout.setVisibility(View.GONE);
	}
}
