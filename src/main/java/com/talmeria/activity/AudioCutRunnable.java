/*
 * Worker job that writes the span from startTime to endTime of the activity's audioFile to path
 * and reloads the file via AudioCropper. It then dismisses savingDialog and posts
 * AudioCutDoneRunnable, followed by a quit step, to a Looper it prepares on this thread.
 * Looper.loop() keeps the thread alive until both steps have run.
 */
package com.talmeria.activity;

import android.os.Handler;
import android.os.Looper;

import com.talmeria.audio.AudioCropper;

import java.io.File;

class AudioCutRunnable implements Runnable {

    final RingLrcCropActivity activity;
    final String path;
    final int startTime;
    final int endTime;
    final CharSequence title;
    final int duration;

    AudioCutRunnable(RingLrcCropActivity ownerActivity, String outPath,
                     int startT, int endT, CharSequence t, int dur) {
        activity = ownerActivity;
        path = outPath;
        startTime = startT;
        endTime = endT;
        title = t;
        duration = dur;
    }

    @Override
    public void run() {
        // new Handler() below needs a Looper on the current thread, so the done step runs here and
        // not on the UI thread.
        Looper.prepare();
        File outFile = new File(path);

        try {
            activity.audioFile.writeFile(outFile, startTime, endTime - startTime);
            AudioCutProgressCallback callback = new AudioCutProgressCallback(this);
            AudioCropper.load(path, callback);
        } catch (Exception e) {
            // A failure dismisses the dialog here and again below, because execution falls through
            // to the same steps and AudioCutDoneRunnable is still posted.
            activity.savingDialog.dismiss();
            e.printStackTrace();
        }
        activity.savingDialog.dismiss();
        Runnable runnable2 = new AudioCutDoneRunnable(this, outFile);
        Handler handler = new Handler();
        handler.post(runnable2);
        final Looper looper = Looper.myLooper();
        handler.post(new Runnable() {
            @Override
            public void run() {
                looper.quit();
            }
        });
        Looper.loop();
    }
}
