package com.talmeria.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the page's links in the web view and tells the handler of each page that starts loading
 * (message 0); from API 17 on it is also the page's "Android" object.
 */
class JsWebViewClient extends WebViewClient {
	final Handler handler;

	JsWebViewClient(Handler handler) {
		this.handler = handler;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		handler.sendEmptyMessage(0);
	}
}
