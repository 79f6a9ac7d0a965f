/*
 * Dialog button handler that sets the recorder's offset back to 0, regardless of which button
 * triggered it.
 */
package com.talmeria.activity;

import android.content.DialogInterface;

class ResetPositionDialogListener implements DialogInterface.OnClickListener {
	final SoundRecorder recorder;

	ResetPositionDialogListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.recorder.offset = 0;
	}
}
