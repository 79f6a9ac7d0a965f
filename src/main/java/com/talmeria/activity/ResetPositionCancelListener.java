/*
 * Dialog button handler that resets the recorder's offset to 0, whichever button was pressed.
 */
package com.talmeria.activity;

import android.content.DialogInterface;

class ResetPositionCancelListener implements DialogInterface.OnClickListener {
	final SoundRecorder recorder;

	ResetPositionCancelListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.recorder.offset = 0;
	}
}
