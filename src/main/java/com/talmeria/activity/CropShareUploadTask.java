/*
 * Upload task started by CropUploadCallback after login. It reaches RingLrcCropActivity and the
 * toast context through that owner. A non-null uploaded Music becomes a share popup, with a cover
 * bitmap, ShareData and the main and share_bg views as anchors. A null result shows a short
 * failure toast. The superclass deliverResult is called last in both branches.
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

class CropShareUploadTask extends MusicUploadTask {

    final CropUploadCallback owner;

    CropShareUploadTask(CropUploadCallback cropUploadCallback,
                        String imageCaching,
                        FragmentActivity startActivity,
                        Music music,
                        Periodical rewardWon, int reward) {
        super(imageCaching, startActivity, music, rewardWon, reward);
        owner = cropUploadCallback;
    }

    @Override
    protected void deliverResult(Music mIncrementalDatas) {
        if (mIncrementalDatas != null) {
            Bitmap bm;
            // A missing cover, or an imageUrl equal to the empty string, falls back to the
            // launcher icon. Otherwise the image is read from the cache-directory file named by
            // the cover's imageKey.
            if (mIncrementalDatas.cover == null
                    || mIncrementalDatas.cover.imageUrl.equals("")) {
                bm = BitmapUtil.decodeRawResource(owner.activity, R.drawable.ic_launcher);
            } else {
                File coverImg = new File(owner.activity.getCacheDir(),
                        mIncrementalDatas.cover.imageKey);
                bm = BitmapUtil.decodeFileSafely(owner.activity, coverImg);
            }
            ShareData sBean = ShareData.fromMusic(mIncrementalDatas);
            owner.activity.showSharePopup(owner.activity, sBean, bm,
                    owner.activity.findViewById(R.id.main),
                    owner.activity.findViewById(R.id.share_bg));
        } else {
            // The failure toast uses the context stored in CropUploadCallback.
            Toast.makeText(owner.context, "上传失败", Toast.LENGTH_SHORT).show();
        }
        super.deliverResult(mIncrementalDatas);
    }

}
