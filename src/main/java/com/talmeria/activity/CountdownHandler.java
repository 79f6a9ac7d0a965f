/*
 * Applies messages from CountdownTask on the handler's thread: what 1 shows arg1 as the remaining
 * seconds, and what 16 returns result 1 with the launching intent, then finishes.
 */
package com.talmeria.activity;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
	final TimeDialogActivity activity;

	CountdownHandler(TimeDialogActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		if (message.what == 1) {
			this.activity.timeTextView.setText("" + message.arg1);
		} else if (message.what == 16) {
			this.activity.setResult(1, this.activity.getIntent());
			this.activity.finish();
		}

	}
}
