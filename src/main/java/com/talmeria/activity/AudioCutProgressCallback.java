/*
 * Progress callback that AudioCutRunnable gives to AudioCropper.load. It ignores the value and
 * always returns true.
 */
package com.talmeria.activity;

import com.talmeria.audio.AudioCropper;

class AudioCutProgressCallback implements AudioCropper.CropProgressCallback {

    final AudioCutRunnable task;

    AudioCutProgressCallback(AudioCutRunnable outer) {
        task = outer;
    }

    @Override
    public boolean reportProgress(double arg0) {
        return true;
    }

}
