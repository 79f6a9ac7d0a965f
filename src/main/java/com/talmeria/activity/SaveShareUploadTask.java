/*
 * Upload task started by SaveToMediaStoreRunnable. It reaches the activity through task.task, that
 * is, the SaveToMediaStoreRunnable and then its AudioCutAndSaveRunnable. A non-null uploaded Music
 * yields a cover bitmap and ShareData, then a share popup on the main and share_bg views. A null
 * result shows a short failure toast through the activity's context field. The superclass
 * deliverResult runs afterwards in both branches.
 */
package com.talmeria.activity;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.synoro.libary.media.BitmapUtil;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.model.ShareData;
import com.talmeria.ringset.MusicUploadTask;

import java.io.File;

class SaveShareUploadTask extends MusicUploadTask {

    final SaveToMediaStoreRunnable task;

    SaveShareUploadTask(SaveToMediaStoreRunnable saveToMediaStoreRunnable,
                        String imgCacheUrl,
                        FragmentActivity fragmentActivity,
                        Music musicBean, Periodical rewardWon, int reward) {
        super(imgCacheUrl, fragmentActivity, musicBean, rewardWon, reward);
        task = saveToMediaStoreRunnable;
    }

    @Override
    protected void deliverResult(Music mIncrementalDatas) {
        if (mIncrementalDatas != null) {
            Bitmap bm;
            // A null cover, or an imageUrl equal to the empty string, falls back to the launcher
            // icon. Otherwise the image comes from the cache-directory file named by imageKey.
            if (mIncrementalDatas.cover == null
                    || mIncrementalDatas.cover.imageUrl.equals("")) {
                bm = BitmapUtil.decodeRawResource(task.task.activity, R.drawable.ic_launcher);
            } else {
                File coverImg = new File(task.task.activity.getCacheDir(),
                        mIncrementalDatas.cover.imageKey);
                bm = BitmapUtil.decodeFileSafely(task.task.activity, coverImg);
            }
            ShareData sBean = ShareData.fromMusic(mIncrementalDatas);
            task.task.activity.showSharePopup(task.task.activity, sBean, bm,
                    task.task.activity.findViewById(R.id.main),
                    task.task.activity.findViewById(R.id.share_bg));
        } else {
            Toast.makeText(task.task.activity.context, "上传失败", Toast.LENGTH_SHORT).show();
        }
        super.deliverResult(mIncrementalDatas);
    }

}
