/*
 * Upload task that MediaInsertRunnable launches directly when the user is already logged in. When
 * MusicUploadTask delivers the uploaded music, it builds ShareData and shows the share popup over
 * the main and share_bg views; a null result gives a short failure toast instead.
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

/**
 * 上传到服务器，成功后弹出分享
 */
class MediaShareTask extends MusicUploadTask {

    /**
     * Owning runnable; its AudioCropThread gives access to the activity for the cache directory,
     * the views and the context.
     */
    final MediaInsertRunnable parent;

    MediaShareTask(final MediaInsertRunnable owner, final String path, final FragmentActivity activity,
                   Music cur, Periodical per, final int status) {
        super(path, activity, cur, per, status);
        this.parent = owner;
    }

    @Override
    protected void deliverResult(final Music music) {
        if (music != null) {
            Bitmap bitmap;
            // A cover with a non-empty imageUrl is decoded from the cache directory by imageKey;
            // otherwise the launcher icon is used.
            if (music.cover != null && !music.cover.imageUrl.equals("")) {
                final File file = new File(
                        parent.task.activity.getCacheDir(), music.cover.imageKey);
                bitmap = BitmapUtil.decodeFileSafely(parent.task.activity, file);
            } else {
                bitmap = BitmapUtil.decodeRawResource(parent.task.activity, R.drawable.ic_launcher);
            }
            final ShareData data = ShareData.fromMusic(music);
            parent.task.activity.showSharePopup(parent.task.activity,
                    data, bitmap, parent.task.activity.findViewById(R.id.main),
                    parent.task.activity.findViewById(R.id.share_bg));
        } else {
            Toast.makeText(parent.task.activity.context, "上传失败",
                    Toast.LENGTH_SHORT).show();
        }
        super.deliverResult(music);
    }
}
