/*
 * Hands each download link the web view starts to whatever app handles a view intent for its URL,
 * started through the given activity. If no app can handle it, the stack trace is printed and
 * nothing else happens.
 */
package com.talmeria.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link of the page is handed to the browser.
 */
class WebDownloadListener implements DownloadListener {
	final MyWebViewActivity activity;

	WebDownloadListener(MyWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
