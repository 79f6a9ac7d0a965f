/*
 * Lowers the activity's remainingSeconds by one on each timer run and reports the new state
 * through the activity's handler, so text and finishing are applied on the handler's thread.
 */
package com.talmeria.activity;

import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时
 */
class CountdownTask extends TimerTask {
	final TimeDialogActivity activity;
	final Timer timer;

	CountdownTask(TimeDialogActivity activity, Timer timer) {
		this.activity = activity;
		this.timer = timer;
	}

	public void run() {
		--this.activity.remainingSeconds;
		// At 0 or below, the timer is cancelled and a what-16 message ends the dialog. For
		// example, 1 becomes 0 and stops here, while 5 becomes 4 and is shown.
		if (this.activity.remainingSeconds < 1) {
			this.timer.cancel();
			Message doneMessage = this.activity.handler.obtainMessage();
			doneMessage.what = 16;
			this.activity.handler.sendMessage(doneMessage);
		} else {
			Message tickMessage = this.activity.handler.obtainMessage();
			tickMessage.what = 1;
			tickMessage.arg1 = this.activity.remainingSeconds;
			this.activity.handler.sendMessage(tickMessage);
		}

	}
}
