/*
 * Dialog button listener that calls cancel(true) on its MusicUploadTask, whichever button index it
 * is attached to.
 */
package com.talmeria.ringset;

import android.content.DialogInterface;

class MusicUploadCancelListener implements DialogInterface.OnClickListener {

	final MusicUploadTask task;

	MusicUploadCancelListener(MusicUploadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.cancel(true);

	}

}
