/*
 * Posted by AudioCropThread. It registers the cropped file with the media store, returns the new
 * URI as the activity result and increments a saved success counter. Unless skipUpload is set, it
 * then asks the user to log in, with MediaShareCallback resuming the upload afterwards, or, if the
 * user is logged in and newFileKind is 0, starts MediaShareTask directly.
 */
package com.talmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;

import com.talmeria.fragment.LoginFragment2;
import com.talmeria.ku.R;

import java.io.File;

/**
 * 文件插入 : 插入到媒体库
 */
class MediaInsertRunnable implements Runnable {

    final File file;
    final AudioCropThread task;

    MediaInsertRunnable(final AudioCropThread task, final File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public void run() {
        long fileSize = file.length();
        final String artist = "" + task.activity.getResources()
                .getText(R.string.app_name);

        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, task.path);
        values.put(MediaStore.MediaColumns.TITLE, task.title.toString());
        values.put(MediaStore.MediaColumns.SIZE, fileSize);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, artist);
        // The crop length is held in seconds but the column takes milliseconds, so 12 s is stored
        // as 12000.
        values.put(MediaStore.Audio.Media.DURATION, task.durationSec * 1000);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        // Insert it into the database
        final Uri uri = MediaStore.Audio.Media.getContentUriForPath(task.path);
        final Uri newUri = task.activity.getContentResolver().insert(uri, values);
        task.activity.setResult(Activity.RESULT_OK, new Intent().setData(newUri));

        // success_count lives in this activity's private preferences and starts from 0 when
        // absent; commit writes the new value synchronously.
        final SharedPreferences prefs = task.activity.getPreferences(Context.MODE_PRIVATE);
        final int successCount = prefs.getInt("success_count", 0);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("success_count", successCount + 1);
        editor.commit();

        // The counter is already updated at this point, so a save that skips upload is still
        // counted.
        if (task.activity.skipUpload)
            return;
        if (null == task.activity.getApp().getUserInfo()) {
            LoginFragment2.showLogin(task.activity, new MediaShareCallback(this));
        } else if (task.activity.newFileKind == 0) {
            new MediaShareTask(this, task.path, task.activity, task.activity.currentMusic,
                    task.activity.currentPeriodical, 3).execute();
        }
    }
}
