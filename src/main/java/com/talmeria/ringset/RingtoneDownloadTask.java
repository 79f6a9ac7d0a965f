/*
 * Copies a downloaded .aac track from the download directory to the directory returned by
 * getLogDir, registers it with the media store and shows a success or failure toast. Both paths
 * take the form dir/name-artist.aac. For the task to succeed, the source file must already exist
 * and be readable and writable.
 */
package com.talmeria.ringset;

import android.content.Context;
import android.widget.Toast;

import com.synoro.libary.task.BaseAsyncTask;
import com.synoro.libary.util.FileUtils;
import com.talmeria.cache.StorageManager;
import com.talmeria.model.Music;
import com.talmeria.util.RingtoneUtils;

import java.io.File;

public class RingtoneDownloadTask extends BaseAsyncTask<Void, Void, Boolean>
{
    private Music music;

    private String downloadPath;

    private Context context;

    public RingtoneDownloadTask(Context context, Music music)
    {
        this.context = context;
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
            // An existing target is reused without copying, and the task still reports success.
            if (!targetFile.exists())
            {
                FileUtils.copyFile(sourceFile, targetFile);
            }
            // The duration stored on Music is passed to the media store unchanged.
            RingtoneUtils.saveToMediaStore(context, downloadPath, music.duration, null);
            result = true;
        }

        return result;
    }

    private String buildSourcePath(Music music)
    {
        // Example: download dir /d, name Song and artist Band give /d/Song-Band.aac.
        String sourcePath = String.format("%s%s%s-%s.aac",
                                          StorageManager.getInstance().getDownloadDir(),
                                          File.separator,
                                          music.name,
                                          music.artist);
        return sourcePath;
    }

    private String buildTargetPath(Music music)
    {
        String targetPath = String.format("%s%s%s-%s.aac",
                                          StorageManager.getInstance().getLogDir(),
                                          File.separator,
                                          music.name,
                                          music.artist);
        return targetPath;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        // On a null or false result only the failure toast is shown, and super.onPostExecute is
        // skipped.
        if (result != null && result)
        {
            Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
            super.onPostExecute(result);
        }
        else
        {
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
