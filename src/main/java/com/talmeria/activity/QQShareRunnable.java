/*
 * Runnable that starts a QQ share of the given bundle through the activity's qqShare, with a
 * QQShareListener to report the outcome.
 */
package com.talmeria.activity;

import android.os.Bundle;

class QQShareRunnable implements Runnable {
	final MyWebViewActivity activity;
	final Bundle bundle;
	
	QQShareRunnable(MyWebViewActivity activity, Bundle bundle){
		this.activity = activity;
		this.bundle = bundle;
	}
	
	@Override
	public void run() {
		activity.qqShare.shareToQQ(activity,  bundle, new QQShareListener(this));
	}
}
