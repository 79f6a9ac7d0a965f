/*
 * Upload task started by MediaShareCallback after login. On delivery it opens the activity's share
 * popup for the uploaded music, or a short failure toast when the result is null. Each activity
 * access goes through the callback, its MediaInsertRunnable and that runnable's AudioCropThread.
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

class MediaShareRetryTask extends MusicUploadTask {

    final MediaShareCallback parent;

    MediaShareRetryTask(final MediaShareCallback owner, final String path,
                        final FragmentActivity activity, final Music music,
                        final Periodical per, final int status) {
        super(path, activity, music, per, status);
        this.parent = owner;
    }

    @Override
    protected void deliverResult(final Music music) {
        if (music != null) {
            Bitmap bitmap;
            // Decodes the cached cover file named by imageKey when the cover has a non-empty
            // imageUrl; otherwise decodes the launcher icon.
            if (music.cover != null && !music.cover.imageUrl.equals("")) {
                final File file = new File(parent.parent.task.activity.getCacheDir(), music.cover.imageKey);
                bitmap = BitmapUtil.decodeFileSafely(parent.parent.task.activity, file);
            } else {
                bitmap = BitmapUtil.decodeRawResource(parent.parent.task.activity, R.drawable.ic_launcher);
            }
            final ShareData data = ShareData.fromMusic(music);
            parent.parent.task.activity.showSharePopup(parent.parent.task.activity, data, bitmap,
                    parent.parent.task.activity.findViewById(R.id.main),
                    parent.parent.task.activity.findViewById(R.id.share_bg));
        } else {
            Toast.makeText(parent.parent.task.activity.context, "上传失败",
                    Toast.LENGTH_SHORT).show();
        }
        // Superclass delivery runs after the popup or toast for both outcomes.
        super.deliverResult(music);
    }

}
