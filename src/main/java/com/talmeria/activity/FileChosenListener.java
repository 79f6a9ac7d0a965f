/*
 * When LoginFragment2 reports completion, sets the phone ringtone to the absolute path of
 * recordEngine's current sample file.
 */
package com.talmeria.activity;

import com.talmeria.fragment.LoginFragment2;

/**
 * 设为铃声的回调
 */
class FileChosenListener implements LoginFragment2.OnLoginListener {
	final SoundRecorder recorder;

	FileChosenListener(SoundRecorder recorder) {

		this.recorder = recorder;
	}

	@Override
	public void onLoginComplete() {
		this.recorder.setPhoneRingtone(this.recorder.recordEngine.sampleFile().getAbsolutePath());
	}
}
