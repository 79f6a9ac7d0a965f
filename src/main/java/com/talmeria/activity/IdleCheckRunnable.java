/*
 * When run, calls finishRecording on the recorder, but only while recordingFinished is still
 * false.
 */
package com.talmeria.activity;

/**
 * 结束录制
 */
class IdleCheckRunnable implements Runnable {
	final SoundRecorder recorder;

	IdleCheckRunnable(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	public void run() {
		if (!this.recorder.recordingFinished) {
			this.recorder.finishRecording();
		}

	}
}
