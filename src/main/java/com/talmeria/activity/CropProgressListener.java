package com.talmeria.activity;

import com.talmeria.audio.AudioCropper;

/**
 * Ignores progress values and always returns true.
 */
class CropProgressListener implements AudioCropper.ProgressListener {

    final AudioCropThread task;

    CropProgressListener(AudioCropThread task) {
        this.task = task;
    }

    @Override
    public boolean onProgress(double d) {
        return true;
    }
}
