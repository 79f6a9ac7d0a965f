/*
 * Runnable that starts a Qzone share of the given bundle through the activity's qzoneShare, with a
 * QzoneShareListener to report the result.
 */
package com.talmeria.activity;

import android.os.Bundle;

class QzoneShareRunnable implements Runnable {
	final MyWebViewActivity activity;
	final Bundle bundle;
	
	QzoneShareRunnable(MyWebViewActivity activity, Bundle bundle){
		this.activity = activity;
		this.bundle =bundle;
	}
	@Override
	public void run() {
		activity.qzoneShare.shareToQzone(activity, bundle, new QzoneShareListener(this));
	}
}
