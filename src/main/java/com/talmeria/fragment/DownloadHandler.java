/*
 * Drives one file download for a list fragment. The progress dialog shows on start and hides on
 * finish. Success passes the ring to the given callback while the activity is still attached.
 * Failure shows a short toast, hands a formatted message to f.a and deletes any partly written
 * file.
 */
package com.talmeria.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.synoro.libary.http.FileResponseHandler;
import com.talmeria.model.Music;
import com.umeng.a.f;

import java.io.File;

import org.apache.http.Header;

class DownloadHandler extends FileResponseHandler {
    final BaseSongListFragment fragment;
    final ProgressDialog progressDialog;
    final BaseSongListFragment.OnItemActionListener callback;
    final Music ring;

    DownloadHandler(BaseSongListFragment baselistfragment, Context context, String s, ProgressDialog progressdialog, BaseSongListFragment.OnItemActionListener onitemactionlistener, Music musicData)
    {
        super(context, s);
        fragment = baselistfragment;
        progressDialog = progressdialog;
        callback = onitemactionlistener;
        ring = musicData;
    }

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, File file)
    {
        Toast.makeText(fragment.context, "下载失败！", 0).show();
        // Example: status 404 gives "Down Fail --->:404   " followed by sourceUrl, a newline and
        // the throwable's message. A null throwable would throw here.
        f.a(fragment.context, (new StringBuilder("Down Fail --->:")).append(String.format("%s   %s\n%s", new Object[] {
            Integer.valueOf(i), ring.sourceUrl, throwable.getMessage()
        })).toString());
        // Removes whatever was written, so the path holds no partial file.
        if(file != null && file.exists())
            file.delete();
    }

    @Override
    public void onFinish()
    {
            progressDialog.dismiss();
            super.onFinish();
    }

    @Override
    public void onStart()
    {
        progressDialog.show();
        super.onStart();
    }

    @Override
    public void onSuccess(int i, Header aheader[], File file)
    {
    	if(fragment.getMainActivity() == null) return;
        if(callback != null && fragment.getMainActivity() != null)
        	callback.onReady(ring);
    }
}
