/*
 * Dialog button handler that asks the recorder's recordEngine to stopAll, whichever button
 * triggered it.
 */
package com.talmeria.activity;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
	final SoundRecorder recorder;

	DialogOkListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.recorder.recordEngine.stopAll();
	}
}
