/*
 * Downloads a ring file to the given path while a progress dialog is shown, then runs the
 * requested action on the item. The dialog is shown in onStart and dismissed in onFinish, so it
 * closes after success and after failure alike.
 */
package com.talmeria.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.synoro.libary.http.FileResponseHandler;
import com.talmeria.model.Music;

import java.io.File;

import org.apache.http.Header;

class RingDownloadCallback extends FileResponseHandler {
	final ProgressDialog progressDialog;
	final SearchHomeFragment.RingActionCallback listener;
	final Music item;
	final SearchHomeFragment fragment;
	
	RingDownloadCallback(SearchHomeFragment fragment, Context context, String path, ProgressDialog progressDialog, SearchHomeFragment.RingActionCallback listener, Music item){
		super(context, path);
		this.fragment = fragment;
		this.progressDialog = progressDialog;
		this.listener = listener;
		this.item = item;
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
	public void onSuccess(int statusCode,
			Header[] headers, File file) {
		// Without an activity the follow-up action is skipped.
		if (fragment.getMainActivity() == null)
			return;
		
		if (listener != null) {
			listener.onAction(item);
		}
		
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable error, File file) {

		Toast.makeText(fragment.context, "下载失败！",
				Toast.LENGTH_SHORT).show();
		
		// Passes the status code, source URL and error message, formatted into one text, to
		// com.umeng.a.f.a.
		com.umeng.a.f.a(fragment.context, "Down Fail --->:"
				+ String.format("%s   %s\n%s", statusCode, item.sourceUrl,
						error.getMessage()));
		
		// The file left by the failed download is removed, if one exists.
		if(file != null && file.exists()){
			file.delete();
		}
		
		
	}
	
}
