/*
 * Forwards Qzone share outcomes to the activity's uiHandler as one message, with what set to 0 for
 * cancel, 1 for error and 2 for completion, matching the codes ShareResultHandler reads.
 */
package com.talmeria.activity;

import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QzoneShareListener implements IUiListener {
	Message message;
	final QzoneShareRunnable shareTask;
	QzoneShareListener(QzoneShareRunnable shareTask){
		this.shareTask = shareTask;
		// The single message is obtained when the listener is built, and each callback sets what
		// before sending it.
		message = shareTask.activity.uiHandler.obtainMessage();
	}
	@Override
	public void onCancel() {
		message.what = 0;
		shareTask.activity.uiHandler.sendMessage(message);
	}
	@Override
	public void onError(UiError error) {
		message.what = 1;
		shareTask.activity.uiHandler.sendMessage(message);
	}

	@Override
	public void onComplete(Object object) {
		message.what = 2;
		shareTask.activity.uiHandler.sendMessage(message);
	}

}
