/*
 * Background thread that writes the selected span of the activity's loaded audio to a file,
 * reloads that file, dismisses the progress dialog and then posts MediaInsertRunnable to the
 * activity's handler, so insertion and upload run on the handler's thread.
 */
package com.talmeria.activity;

import com.talmeria.audio.AudioCropper;

import java.io.File;

/** 线程任务 :执行音频裁剪，写入文件后插入媒体库
 *  Background thread to handle cropped file saving
 */
class AudioCropThread extends Thread {

    final String path;
    final int startMs;
    final int endMs;
    final int durationSec;
    final CharSequence title;
    final TalmeRiaActivity activity;

    AudioCropThread(final TalmeRiaActivity activity, final String path, final int startMs, final int endMs,
                    final CharSequence title, int durationSec) {
        super();
        this.activity = activity;
        this.path = path;
        this.startMs = startMs;
        this.endMs = endMs;
        this.title = title;
        this.durationSec = durationSec;
    }

    @Override
    public void run() {
        final File outFile = new File(path);

        try {
            // The third argument is a length, not an end time: a 2000–7000 ms selection writes
            // 5000 ms starting at 2000.
            activity.audioCropper.writeFile(outFile, startMs, endMs - startMs);

            // 进度回调
            final AudioCropper.CropProgressCallback progressListener = new CropProgressListener(this);

            AudioCropper.load(path, progressListener);
        } catch (Exception e) {
            activity.progressDialog.dismiss();
            e.printStackTrace();
        }
        // The dialog is also dismissed here, and the insert step is posted after an exception as
        // well as after success.
        activity.progressDialog.dismiss();

        // 文件插入
        final MediaInsertRunnable runnable = new MediaInsertRunnable(this, outFile);
        activity.handler.post(runnable);
    }
}
