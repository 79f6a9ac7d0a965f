/*
 * On every load progress step, copies the web view's title into titleView. The loading bar shows
 * below 80 percent; from 80 on, the bar and the title spinner are hidden.
 */
package com.talmeria.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressChromeClient extends WebChromeClient {
	final MyWebViewActivity activity;

	WebProgressChromeClient(MyWebViewActivity activity) {
		this.activity = activity;
	}

	public void onProgressChanged(WebView view, int newProgress) {
		this.activity.titleView.setText("" + this.activity.webView.getTitle());
		// For example, 79 keeps loadingBar visible, while 80 hides it.
		if (newProgress < 80) {
			this.activity.loadingBar.setVisibility(View.VISIBLE);
		} else {
			this.activity.loadingBar.setVisibility(View.GONE);
			this.activity.setProgressBarIndeterminateVisibility(false);
		}

	}
}
