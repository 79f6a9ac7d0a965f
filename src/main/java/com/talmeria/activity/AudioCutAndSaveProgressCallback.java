/*
 * Progress callback that AudioCutAndSaveRunnable hands to AudioCropper.load. It ignores each
 * progress value and always returns true.
 */
package com.talmeria.activity;

import com.talmeria.audio.AudioCropper;

class AudioCutAndSaveProgressCallback implements AudioCropper.CropProgressCallback {

    final AudioCutAndSaveRunnable task;

    AudioCutAndSaveProgressCallback(AudioCutAndSaveRunnable outer) {
        task = outer;
    }

    @Override
    public boolean reportProgress(double arg0) {
        return true;
    }
}
