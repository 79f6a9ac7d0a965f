/*
 * For any received broadcast, sets isRecording to false, stops recordEngine's recording and passes
 * false to updateRecordingState.
 */
package com.talmeria.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 录制停止广播接收器
 */
class RecordingStopReceiver extends BroadcastReceiver {
	final SoundRecorder recorder;

	RecordingStopReceiver(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	public void onReceive(Context context, Intent intent) {
		this.recorder.isRecording = false;
		this.recorder.recordEngine.stopRecording();
		this.recorder.updateRecordingState(false);
	}
}
