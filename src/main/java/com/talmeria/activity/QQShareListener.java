/*
 * Turns share results into a message on the activity's uiHandler, with what set to 0 for cancel, 1
 * for error and 2 for completion. These are the codes ShareResultHandler turns into toasts.
 */
package com.talmeria.activity;

import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QQShareListener implements IUiListener {
	Message message;
	final QQShareRunnable shareTask;
	QQShareListener(QQShareRunnable shareTask){
		this.shareTask = shareTask;
		// The message is obtained once, at construction, and each callback sets what on it before
		// sending.
		message = shareTask.activity.uiHandler.obtainMessage();
	}
	@Override
	public void onCancel() {
		message.what = 0;
		shareTask.activity.uiHandler.sendMessage(message);
	}
	@Override
	public void onComplete(Object values) {
		message.what = 2;
		shareTask.activity.uiHandler.sendMessage(message);	
	}
	@Override
	public void onError(UiError error) {
		message.what = 1;
		shareTask.activity.uiHandler.sendMessage(message);	
	}
}
