/*
 * AudioCutRunnable posts this step to its own Looper once the cut is done. It forwards the task's
 * title, path and duration, together with the written file, to the activity's onSaveComplete.
 */
package com.talmeria.activity;

import java.io.File;

class AudioCutDoneRunnable implements Runnable {

    final AudioCutRunnable task;
    final File file;

    AudioCutDoneRunnable(AudioCutRunnable outer, File outFile) {
        task = outer;
        file = outFile;
    }

    @Override
    public void run() {
        task.activity.onSaveComplete(task.title, task.path,
                file, task.duration);
    }
}
