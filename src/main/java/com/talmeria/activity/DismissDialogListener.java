/*
 * Click handler that dismisses the dialog given at construction, no matter which view was clicked.
 */
package com.talmeria.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框
 */
class DismissDialogListener implements View.OnClickListener {
	final SoundRecorder recorder;
	final Dialog dialog;

	DismissDialogListener(SoundRecorder recorder, Dialog dialog) {

		this.recorder = recorder;
		this.dialog = dialog;

	}

	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
