/*
 * Upload task whose deliverResult opens the activity's share popup for the uploaded music, or
 * shows a short failure toast when the result is null. The owning TalmeRiaActivity supplies the
 * cache directory, the views and the popup, while the separate context is used only for the toast.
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

class ActivityShareTask extends MusicUploadTask {

    final Context context;
    final TalmeRiaActivity activity;

    ActivityShareTask(final TalmeRiaActivity owner, final String path, final FragmentActivity activity,
                      Music cur, Periodical per, final int status, final Context context) {
        super(path, activity, cur, per, status);
        this.activity = owner;
        this.context = context;
    }

    @Override
    protected void deliverResult(final Music music) {
        if (music != null) {
            Bitmap bitmap;
            // Uses the cached cover file named by imageKey only when a cover exists with a
            // non-empty imageUrl; any other case decodes the launcher icon instead.
            if (music.cover != null && !music.cover.imageUrl.equals("")) {
                final File file = new File(this.activity.getCacheDir(), music.cover.imageKey);
                bitmap = BitmapUtil.decodeFileSafely(this.activity, file);
            } else {
                bitmap = BitmapUtil.decodeRawResource(this.activity, R.drawable.ic_launcher);
            }
            final ShareData data = ShareData.fromMusic(music);
            this.activity.showSharePopup(this.activity, data, bitmap,
                    this.activity.findViewById(R.id.main),
                    this.activity.findViewById(R.id.share_bg));
        } else {
            Toast.makeText(this.context, "上传失败",
                    Toast.LENGTH_SHORT).show();
        }
        // The superclass delivery runs last, after the popup or toast, for null and non-null
        // results alike.
        super.deliverResult(music);
    }
}
