/*
 * Downloads a music file to destinationPath for the player screen. The given progress dialog is
 * shown in onStart and dismissed in onFinish. On success, when a DownloadCallback is present, the
 * Music record gets fileName as its share text and is passed to the callback. On failure, a short
 * toast is shown and any file left on disk is deleted.
 */
package com.talmeria.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.synoro.libary.http.FileResponseHandler;
import com.talmeria.model.Music;

import java.io.File;

import org.apache.http.Header;

class MusicDownloadHandler extends FileResponseHandler {
    final PlayerActivity activity;
    final ProgressDialog dialog;
    final PlayerActivity.DownloadCallback callback;
    final Music fileInfo;
    final String fileName;
    MusicDownloadHandler(PlayerActivity activity, Context context, String destinationPath, ProgressDialog dialog, PlayerActivity.DownloadCallback callback,
            Music fileInfo, String fileName) {
        super(context, destinationPath);
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
        this.fileInfo = fileInfo;
        this.fileName = fileName;

    }
    @Override
    public void onStart() {
        dialog.show();
        super.onStart();
    }
    @Override
    public void onFinish() {
        dialog.dismiss();
        super.onFinish();
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        if (callback!=null){
            // The share text is set only when a callback exists; without a callback a success has
            // no visible effect here.
            fileInfo.setShareText(fileName);
            callback.onDownloaded(fileInfo);
        }
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
        Toast.makeText(activity.context, "下载失败！",Toast.LENGTH_SHORT).show();
        // The text joins the status, the URL and the error message; for example, 404 gives "Down
        // Fail --->:404   " followed by the URL, a newline and the message.
        com.umeng.a.f.a(activity.context, "Down Fail --->:" + String.format("%s   %s\n%s", statusCode, fileInfo.sourceUrl, error.getMessage()));
        // The null and exists checks skip deletion when no file was created.
        if (file!=null && file.exists()){
            file.delete();
        }
    }
}
