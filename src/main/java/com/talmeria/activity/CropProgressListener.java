/*
 * Crop progress callback that ignores the reported fraction and always returns true from
 * reportProgress.
 */
package com.talmeria.activity;

import com.talmeria.audio.AudioCropper;

class CropProgressListener implements AudioCropper.CropProgressCallback {

    final AudioCropThread task;

    CropProgressListener(AudioCropThread task) {
        this.task = task;
    }

    @Override
    public boolean reportProgress(double d) {
        return true;
    }
}
