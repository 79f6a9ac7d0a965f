/*
 * Closes the current dialog, opens TimeDialogActivity for a result with request code 1, and keeps
 * the edit text's contents in inputText.
 */
package com.talmeria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

/**
 * 弹出时间选择对话框
 */
class TimeDialogOpenListener implements View.OnClickListener {
	final SoundRecorder recorder;
	final Dialog dialog;
	final EditText editText;

	TimeDialogOpenListener(SoundRecorder recorder, Dialog dialog, EditText editText) {
		this.recorder = recorder;
		this.dialog = dialog;
		this.editText = editText;
	}

	public void onClick(View v) {
		this.dialog.dismiss();
		Intent intent = new Intent(this.recorder, TimeDialogActivity.class);
		this.recorder.startActivityForResult(intent, 1);
		// startActivityForResult returns immediately, so inputText is set before any result from
		// the time dialog arrives.
		this.recorder.inputText = this.editText.getText().toString();
	}
}
