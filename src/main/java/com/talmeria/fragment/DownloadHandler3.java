/*
 * Handles one file download for a chosen ring. A progress dialog is shown on start and dismissed
 * on finish. A success passes the ring on to the given listener. A failure shows a short toast,
 * sends a report string and deletes whatever file the download left behind.
 */
package com.talmeria.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.io.File;

import com.synoro.libary.http.FileResponseHandler;
import com.talmeria.model.Music;

import org.apache.http.Header;

class DownloadHandler3 extends FileResponseHandler{

	final SearchResultFragment owner;
	final ProgressDialog progressDialog;
	final SearchResultFragment.ResultListener callback;
	final Music ring;
	DownloadHandler3(SearchResultFragment owner, Context c, String filePath, ProgressDialog progressDialog, SearchResultFragment.ResultListener listener, Music music){
		super(c, filePath);
		this.owner = owner;
		this.progressDialog = progressDialog;
		this.callback = listener;
		this.ring = music;
	}
	
	@Override
	public void onStart() {
		progressDialog.show();
		super.onStart();
	}
	
	@Override
	public void onFinish() {
		progressDialog.dismiss();
		super.onFinish();
	}
	
	@Override
	public void onSuccess(int success, Header[] arg1, File res) {
		// If the fragment has no main activity any more, the result is dropped and the listener is
		// skipped.
		if (owner.getMainActivity() == null) {
            return;
        }
		
		// callback may be null, in which case success has no further effect.
		if(callback != null){
			callback.onRingSelected(ring);
		}
	}
	
	@Override
	public void onFailure(int fail, Header[] arg1, Throwable arg2, File res) {
		Toast.makeText(owner.context, "下载失败！", Toast.LENGTH_SHORT).show();
		// arg2 must be non-null here, because its message goes into the report string together
		// with the status code and the ring's sourceUrl.
		com.umeng.a.f.a(owner.context, "Down Fail --->:" + String.format("%s   %s\n%s", fail, ring.sourceUrl, arg2.getMessage()));
		if(res != null && res.exists()){
			res.delete();
		}
	}
}
