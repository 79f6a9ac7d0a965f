/*
 * Message 0 increments the activity's requestCode and then falls through to the default case, so
 * every message also reaches Handler's own handleMessage.
 */
package com.talmeria.activity;

import android.os.Handler;
import android.os.Message;

class WebCounterHandler extends Handler {
	final MyWebViewActivity activity;

	WebCounterHandler(MyWebViewActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				++this.activity.requestCode;
			default:
				super.handleMessage(message);
		}
	}
}
