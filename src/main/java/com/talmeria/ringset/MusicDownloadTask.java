/*
 * Copies a cached track into the directory from getLogDir and registers the copy with the media
 * store, then shows a success or failure toast. doInBackground builds the cache path from the
 * track's name, its artist and an extension picked from sourceUrl. It succeeds only when that file
 * exists and can be both read and written. The target name always ends in .mp3, whatever the
 * source extension. The constructor casts its context to AbstractActivity, so a plain Context
 * throws ClassCastException.
 */
package com.talmeria.ringset;

import android.content.Context;
import android.widget.Toast;

import com.synoro.libary.task.BaseAsyncTask;
import com.synoro.libary.util.FileUtils;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.cache.StorageManager;
import com.talmeria.model.Music;
import com.talmeria.util.RingtoneUtils;

import java.io.File;

public class MusicDownloadTask extends BaseAsyncTask<Void, Void, Boolean>
{
    private Music music;

    private String downloadPath;

    private AbstractActivity activity;

    public MusicDownloadTask(Context context, Music music)
    {
        this.activity = (AbstractActivity) context;
        this.music = music;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        boolean result = false;
        File sourceFile = new File(buildSourcePath(music));
        if (sourceFile != null && sourceFile.exists() && sourceFile.canWrite() && sourceFile.canRead())
        {
            downloadPath = buildTargetPath(music);
            File targetFile = new File(downloadPath);
            // An existing target is kept rather than overwritten, yet it is still registered and
            // the task still reports success.
            if (!targetFile.exists())
            {
                FileUtils.copyFile(sourceFile, targetFile);
            }
            RingtoneUtils.saveToMediaStore(this.activity, downloadPath, music.duration, null);
            result = true;
        }

        return result;
    }

    private String buildSourcePath(Music music)
    {
        String sourceUrl = music.sourceUrl;
        String ext = ".mp3";
        // The checks run in order and the last match wins, so a URL containing both .mp3 and .amr
        // gives .amr. A URL with none of them, or with a mixed-case form such as .Mp3, falls back
        // to .mp3.
        if (sourceUrl.contains(".mp3") || sourceUrl.contains(".MP3"))
        {
            ext = ".mp3";
        }
        if (sourceUrl.contains(".wav") || sourceUrl.contains(".WAV"))
        {
            ext = ".wav";
        }
        if (sourceUrl.contains(".amr") || sourceUrl.contains(".AMR"))
        {
            ext = ".amr";
        }
        // Example: cache dir /c, name Song, artist Band and a .wav URL give /c/Song-Band.wav, with
        // File.separator between the directory and the file name.
        String sourcePath = String.format("%s%s%s-%s%s",
                                          activity.getCacheFilePath(),
                                          File.separator,
                                          music.name,
                                          music.artist,
                                          ext);
        return sourcePath;
    }

    private String buildTargetPath(Music music)
    {
        String targetPath = String.format("%s%s%s-%s.mp3",
                                          StorageManager.getInstance().getLogDir(),
                                          File.separator,
                                          music.name,
                                          music.artist);
        return targetPath;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        // A null or false result shows the failure toast and skips super.onPostExecute.
        if (result != null && result)
        {
            Toast.makeText(activity, "下载成功", Toast.LENGTH_SHORT).show();
            super.onPostExecute(result);
        }
        else
        {
            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
