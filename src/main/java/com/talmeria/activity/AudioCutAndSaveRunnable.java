/*
 * Worker job that cuts the span from startTime to endTime out of the activity's audioFile into
 * path, then reloads that file through AudioCropper. After that it posts SaveToMediaStoreRunnable,
 * and then a quit step, to a Looper that it prepares on its own thread, so the media-store step
 * runs on this worker thread and not the UI thread. Exceptions from writing or loading are only
 * printed, and the media-store step is posted either way.
 */
package com.talmeria.activity;

import android.os.Handler;
import android.os.Looper;

import com.talmeria.audio.AudioCropper;

import java.io.File;

class AudioCutAndSaveRunnable implements Runnable {

    final RingLrcCropActivity activity;
    final String path;
    final int startTime;
    final int endTime;
    final CharSequence title;
    final int duration;

    AudioCutAndSaveRunnable(RingLrcCropActivity ownerActivity,
                            String outPath, int startT, int endT, CharSequence t, int dur) {
        activity = ownerActivity;
        path = outPath;
        startTime = startT;
        endTime = endT;
        title = t;
        duration = dur;
    }

    @Override
    public void run() {
        // Required before the new Handler() below, which binds to the calling thread's Looper and
        // throws if that thread has none.
        Looper.prepare();
        File outFile = new File(path);

        try {
            // The span length is endTime minus startTime; for example, a start of 10 and an end of
            // 25 gives 15.
            activity.audioFile.writeFile(outFile, startTime, endTime - startTime);
            AudioCutAndSaveProgressCallback callback = new AudioCutAndSaveProgressCallback(this);
            AudioCropper.load(path, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Runnable runnable2 = new SaveToMediaStoreRunnable(this, outFile);
        Handler handler = new Handler();
        handler.post(runnable2);
        final Looper looper = Looper.myLooper();
        // Queued after the save step, so the FIFO queue runs the save first and then stops the
        // loop.
        handler.post(new Runnable() {
            @Override
            public void run() {
                looper.quit();
            }
        });
        // Runs this thread's loop to deliver the queued step, then ends it.
        Looper.loop();
    }
}
