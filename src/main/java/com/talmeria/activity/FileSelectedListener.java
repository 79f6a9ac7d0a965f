/*
 * When LoginFragment2 reports completion, passes the absolute path of recordEngine's current
 * sample file to setAlarm.
 */
package com.talmeria.activity;

import com.talmeria.fragment.LoginFragment2;

/**
 * 设为闹钟的回调
 */
class FileSelectedListener implements LoginFragment2.OnLoginListener {
	final SoundRecorder recorder;

	FileSelectedListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onLoginComplete() {
		this.recorder.setAlarm(this.recorder.recordEngine.sampleFile().getAbsolutePath());
	}
}
