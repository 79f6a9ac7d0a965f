/*
 * Upload task whose result hook turns an uploaded Music into a share popup on RingLrcCropActivity.
 * For a non-null result it picks a cover bitmap, builds ShareData from the music and shows the
 * popup anchored to the main and share_bg views. A null result instead shows a short failure toast
 * through the stored context. The superclass deliverResult runs afterwards in both cases.
 */
package com.talmeria.activity;

import android.content.Context;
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

class CropShareUploadCallback extends MusicUploadTask {

    final RingLrcCropActivity activity;
    final Context context;

    CropShareUploadCallback(RingLrcCropActivity ringLrcCropActivity, String imgCacheUrl,
                            FragmentActivity fragmentActivity, Music musicBean, Periodical rewardWon, int rewardType, Context mContext) {
        super(imgCacheUrl, fragmentActivity, musicBean, rewardWon, rewardType);
        activity = ringLrcCropActivity;
        context = mContext;
    }

    @Override
    protected void deliverResult(Music mIncrementalDatas) {
        if (mIncrementalDatas != null) {
            Bitmap bm;
            // If there is no cover, or the cover's imageUrl is the empty string, the launcher icon
            // is used. Otherwise the bitmap is decoded from the file in the activity's cache
            // directory named by imageKey.
            if (mIncrementalDatas.cover == null
                    || mIncrementalDatas.cover.imageUrl.equals("")) {
                bm = BitmapUtil.decodeRawResource(activity, R.drawable.ic_launcher);
            } else {
                File coverImg = new File(activity.getCacheDir(),
                        mIncrementalDatas.cover.imageKey);
                bm = BitmapUtil.decodeFileSafely(activity, coverImg);
            }
            ShareData sBean = ShareData.fromMusic(mIncrementalDatas);
            activity.showSharePopup(activity, sBean, bm,
                    activity.findViewById(R.id.main),
                    activity.findViewById(R.id.share_bg));
        } else {
            // This toast uses the context passed at construction rather than the activity.
            Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
        }
        super.deliverResult(mIncrementalDatas);
    }

}
