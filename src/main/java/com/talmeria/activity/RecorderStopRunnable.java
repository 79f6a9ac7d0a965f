/*
 * Runnable that stops recording on the SoundRecorder only while its stopped flag is false, so
 * running it again does not repeat the stop.
 */
package com.talmeria.activity;

class RecorderStopRunnable implements Runnable {

    final SoundRecorder recorder;

    RecorderStopRunnable(SoundRecorder sourceRecorder) {
        super();
        this.recorder = sourceRecorder;
    }

    @Override
    public void run() {
        if (!recorder.stopped) {
            recorder.stopRecording();
        }
    }

}
