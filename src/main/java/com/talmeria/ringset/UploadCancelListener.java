/*
 * Dialog button listener that calls cancel(true) on its HeadUploadTask, so onCancelled dismisses
 * the progress dialog.
 */
package com.talmeria.ringset;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnClickListener {

	final HeadUploadTask task;

	UploadCancelListener(HeadUploadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.cancel(true);

	}

}
