/*
 * Receives the name typed for a recording and asks recordEngine to rename the sample. Null or
 * empty names are ignored and no rename happens.
 */
package com.talmeria.activity;

import android.text.TextUtils;

import com.talmeria.record.RecordNameEditText;

/**
 * 命名完成回调
 */
class RecordNameEntryListener implements RecordNameEditText.RecordNameCallback {
	final SoundRecorder recorder;

	RecordNameEntryListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onNameEntered(String name) {
		if (!TextUtils.isEmpty(name)) {
			this.recorder.recordEngine.renameSample(name);
		}
	}
}
