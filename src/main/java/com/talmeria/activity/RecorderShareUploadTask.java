/*
 * Upload task owned by SoundRecorder, which serves as the context, cache directory source and
 * popup host. A non-null uploaded Music produces a cover bitmap and ShareData, then a share popup
 * anchored to the recorder's main and share_bg views. A null result shows a short failure toast.
 * The superclass deliverResult always runs last.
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

class RecorderShareUploadTask extends MusicUploadTask {

    final SoundRecorder recorder;

    RecorderShareUploadTask(SoundRecorder sourceRecorder, String imgCacheUrl,
            FragmentActivity fragmentActivity, Music musicBean,
            Periodical rewardWon, int reward) {
        super(imgCacheUrl, fragmentActivity, musicBean, rewardWon, reward);
        recorder = sourceRecorder;
    }

    @Override
    protected void deliverResult(Music mIncrementalDatas) {
        if (mIncrementalDatas != null) {

            Bitmap bm;
            // Without a cover, or with an imageUrl equal to the empty string, the launcher icon is
            // decoded. Otherwise the image is decoded from the file in the recorder's cache
            // directory named by imageKey.
            if (mIncrementalDatas.cover == null
                    || mIncrementalDatas.cover.imageUrl.equals("")) {
                bm = BitmapUtil.decodeRawResource(recorder,
                        R.drawable.ic_launcher);
            } else {
                File coverImg = new File(recorder.getCacheDir(),
                        mIncrementalDatas.cover.imageKey);
                bm = BitmapUtil.decodeFileSafely(recorder, coverImg);
            }
            ShareData sBean = ShareData
                    .fromMusic(mIncrementalDatas);
            recorder.showSharePopup(recorder, sBean, bm,
                    recorder.findViewById(R.id.main), recorder
                            .findViewById(R.id.share_bg));
        } else {
            Toast.makeText(recorder, "上传失败", Toast.LENGTH_SHORT)
                    .show();
        }
        super.deliverResult(mIncrementalDatas);
    }
}
