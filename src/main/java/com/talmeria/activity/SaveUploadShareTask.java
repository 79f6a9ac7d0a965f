/*
 * Upload task launched from SaveUploadCallback after login. It reaches the activity through
 * owner.owner.task. A non-null uploaded Music produces a cover bitmap, ShareData and a share popup
 * anchored to the main and share_bg views. A null result shows a short failure toast via the
 * activity's context field. The superclass deliverResult is called last in both cases.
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

class SaveUploadShareTask extends MusicUploadTask {
    final SaveUploadCallback owner;

    SaveUploadShareTask(SaveUploadCallback saveUploadCallback,
                        String imageCacheUlr,
                        FragmentActivity fragmentActivity,
                        Music music,
                        Periodical rewardWon, int reward) {
        super(imageCacheUlr, fragmentActivity, music, rewardWon, reward);
        owner = saveUploadCallback;
    }

    @Override
    protected void deliverResult(Music mIncrementalDatas) {
        if (mIncrementalDatas != null) {
            Bitmap bm;
            // A null cover, or an imageUrl equal to the empty string, selects the launcher icon.
            // Otherwise the bitmap is decoded from the cache file named by imageKey.
            if (mIncrementalDatas.cover == null
                    || mIncrementalDatas.cover.imageUrl.equals("")) {
                bm = BitmapUtil.decodeRawResource(owner.owner.task.activity,
                        R.drawable.ic_launcher);
            } else {
                File coverImg = new File(
                        owner.owner.task.activity.getCacheDir(),
                        mIncrementalDatas.cover.imageKey);
                bm = BitmapUtil.decodeFileSafely(owner.owner.task.activity, coverImg);
            }
            ShareData sBean = ShareData.fromMusic(mIncrementalDatas);
            owner.owner.task.activity.showSharePopup(
                    owner.owner.task.activity, sBean, bm,
                    owner.owner.task.activity.findViewById(R.id.main),
                    owner.owner.task.activity.findViewById(R.id.share_bg));
        } else {
            Toast.makeText(owner.owner.task.activity.context, "上传失败",
                    Toast.LENGTH_SHORT).show();
        }
        super.deliverResult(mIncrementalDatas);
    }

}
