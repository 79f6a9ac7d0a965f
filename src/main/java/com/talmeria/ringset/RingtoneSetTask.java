/*
 * Copies a track's file into storage and then installs it as the ringtone, the notification sound
 * or the alarm. doInBackground takes the source path from music.getShareText(), copies that file
 * to dir/name-artist.aac unless the target already exists, and stores the absolute path in
 * savedPath. On success only, onPostExecute calls com.umeng.a.f.b with the matching ActionEvent
 * name. It then passes savedPath and the duration in milliseconds to the RingtoneUtils setter that
 * matches the chosen type.
 */
package com.talmeria.ringset;

import android.app.Activity;

import com.synoro.libary.task.BaseAsyncTask;
import com.synoro.libary.util.FileUtils;
import com.talmeria.cache.StorageManager;
import com.talmeria.model.Music;
import com.talmeria.util.AppConstants;
import com.talmeria.util.RingtoneUtils;

import java.io.File;

public class RingtoneSetTask extends BaseAsyncTask<Void, Void, Boolean>
{
    /**
     * Selects which RingtoneUtils setter onPostExecute calls.
     */
    public static enum RingtoneType
    {
        Ringtone, Notification, Alarm;
    }

    private Music music;

    private Activity activity;

    private RingtoneType type;

    /**
     * Written by doInBackground and read by onPostExecute; it stays null when the task fails.
     */
    private String savedPath;

    public RingtoneSetTask(Music music, Activity activity, RingtoneType type)
    {
        this.music = music;
        this.activity = activity;
        this.type = type;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        boolean result = false;
        try
        {
            String sourceFilePath = music.getShareText();
            File file = new File(sourceFilePath);
            String saveFilePath = String.format("%s%s%s-%s.aac",
                                                StorageManager.getInstance().getLogDir(),
                                                File.separator,
                                                music.name,
                                                music.artist);
            File targetFile = new File(saveFilePath);
            // An existing file at the target path is used as it is, without a size check.
            if (!targetFile.exists())
            {
                // createNewFile runs first so that the target file exists before copyFile writes
                // into it.
                targetFile.createNewFile();
                FileUtils.copyFile(file, targetFile);
                // copyFile swallows its errors, so a short or empty copy is removed here, or a
                // later run would reuse it.
                if (!file.isFile() || targetFile.length() != file.length())
                {
                    targetFile.delete();
                    return false;
                }
            }
            savedPath = targetFile.getAbsolutePath();
            result = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        if (result != null && result)
        {
            switch (type)
            {
                case Ringtone:
                {
                    com.umeng.a.f.b(activity, AppConstants.ActionEvent.Set_Ringtone.name());
                    // The multiplication uses 1000L, a long, so it cannot overflow an int; a
                    // duration of 30 is passed as 30000.
                    RingtoneUtils.setAsRingtone(activity, savedPath, music.duration * 1000L);
                }
                    break;
                case Notification:
                {
                    com.umeng.a.f.b(activity, AppConstants.ActionEvent.Set_Notification.name());
                    RingtoneUtils.setAsNotification(activity, savedPath, music.duration * 1000L);
                }
                    break;
                case Alarm:
                {
                    com.umeng.a.f.b(activity, AppConstants.ActionEvent.Set_Alarm.name());
                    RingtoneUtils.setAsAlarm(activity, savedPath, music.duration * 1000L);
                }
                    break;
                default:
                    break;
            }
        }
        // super.onPostExecute runs for failures as well as for successes.
        super.onPostExecute(result);
    }
}
