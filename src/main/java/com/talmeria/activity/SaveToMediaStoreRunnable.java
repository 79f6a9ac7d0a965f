/*
 * Runs on the cut-and-save worker's Looper after the audio file has been written. It registers the
 * file in the MediaStore audio table, returns the new content Uri as the activity's RESULT_OK data
 * and increments a success counter in the activity's private preferences. Unless the activity came
 * from a content intent, and only when saveTarget is 0, it then uploads the file: at once for a
 * signed-in user, or after LoginFragment2 reports a completed login through SaveUploadCallback.
 */
package com.talmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;

import com.talmeria.fragment.LoginFragment2;
import com.talmeria.ku.R;

import java.io.File;

class SaveToMediaStoreRunnable implements Runnable {

    final AudioCutAndSaveRunnable task;
    final File file;

    SaveToMediaStoreRunnable(AudioCutAndSaveRunnable outer, File outFile) {
        task = outer;
        file = outFile;
    }

    @Override
    public void run() {
        // The size is read here, after the writer has finished. A missing file gives 0.
        long fileSize = file.length();
        // Prefixing "" turns the resource CharSequence into a String, and that one value fills
        // both the artist and album columns.
        String artist = "" + task.activity.getResources().getText(R.string.app_name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, task.path);
        values.put(MediaStore.MediaColumns.TITLE, task.title.toString());
        values.put(MediaStore.MediaColumns.SIZE, fileSize);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, artist);
        // MediaStore's DURATION column holds milliseconds, so a duration of 30 is stored as 30000.
        values.put(MediaStore.Audio.Media.DURATION, task.duration * 1000);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        // The URI is chosen from the file path, which selects the internal or external audio
        // table.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(task.path);
        Uri newUri = task.activity.getContentResolver().insert(uri, values);
        task.activity.setResult(Activity.RESULT_OK, new Intent().setData(newUri));
        SharedPreferences prefs = task.activity.getPreferences(Activity.MODE_PRIVATE);
        // The counter starts from 0 when the key is absent; for example, a stored 4 becomes 5.
        // commit() writes synchronously on this worker thread.
        int successCount = prefs.getInt("success_count", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("success_count", successCount + 1);
        editor.commit();
        if (!task.activity.fromContentIntent) {
            if (task.activity.getApp().getUserInfo() != null) {
                if (task.activity.saveTarget == 0) {
                    // The saved path is passed as the task's first argument, along with the
                    // activity's mediaBean, recAlbumBean and 3.
                    new SaveShareUploadTask(this, task.path,
                            task.activity, task.activity.mediaBean, task.activity.recAlbumBean, 3).execute(
                            new Void[0]);
                }
            } else if (task.activity.saveTarget == 0) {
                // Without a user and with save target 0, the login screen opens and the upload begins after login.
                LoginFragment2.showLogin(task.activity,
                        new SaveUploadCallback(this));
            }
        }
    }
}
