/*
 * Upload task started by ActivityShareCallback after login. When the result arrives it shows the
 * share popup for the uploaded music, or a short failure toast when the result is null. The
 * activity, views and toast context are all reached through the owning callback.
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

class CallbackShareTask extends MusicUploadTask {

    /**
     * Owning callback; supplies both the activity and the context used for the toast.
     */
    final ActivityShareCallback parent;

    CallbackShareTask(final ActivityShareCallback owner, final String path, final FragmentActivity activity,
                      Music cur, Periodical per, final int status) {
        super(path, activity, cur, per, status);
        this.parent = owner;
    }

    @Override
    protected void deliverResult(final Music music) {
        if (music != null) {
            Bitmap bitmap;
            // A cover with a non-empty imageUrl is read from the cache file named by its imageKey;
            // otherwise the launcher icon is decoded.
            if (music.cover != null && !music.cover.imageUrl.equals("")) {
                final File file = new File(parent.activity.getCacheDir(), music.cover.imageKey);
                bitmap = BitmapUtil.decodeFileSafely(parent.activity, file);
            } else {
                bitmap = BitmapUtil.decodeRawResource(parent.activity, R.drawable.ic_launcher);
            }
            final ShareData data = ShareData.fromMusic(music);
            this.parent.activity.showSharePopup(
                    this.parent.activity, data, bitmap, this.parent.activity.findViewById(R.id.main),
                    this.parent.activity.findViewById(R.id.share_bg));
        } else {
            Toast.makeText(this.parent.context, "上传失败",
                    Toast.LENGTH_SHORT).show();
        }
        // Delegated to the superclass after the popup or toast in both cases.
        super.deliverResult(music);
    }

}
