/*
 * Response handler for a ring download to fullPath. The progress dialog is shown in onStart and
 * dismissed in onFinish. Success hands the ring to the callback; failure shows a toast, reports
 * the status code, URL and error message, and deletes the file.
 */
package com.talmeria.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.io.File;

import com.synoro.libary.http.FileResponseHandler;
import com.talmeria.model.Music;

import org.apache.http.Header;

class FileDownloadHandler extends FileResponseHandler {
	final Music ring;
	final ProgressDialog dialog;
	final BaseRingListFragment3 fragment;
	final BaseRingListFragment3.OnRingSelectedListener callback;

	FileDownloadHandler(BaseRingListFragment3 fragment, Context context, String fullPath, ProgressDialog progressDialog, BaseRingListFragment3.OnRingSelectedListener listener, Music ringItem)
	{
		super(context, fullPath);
		this.fragment = fragment;
		dialog = progressDialog;
		callback = listener;
		ring = ringItem;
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
		// Skipped when the fragment is detached or no callback was given, so a finished download
		// then triggers nothing.
		if (fragment.getMainActivity() == null || callback == null) {
			return;
		}
		if (fragment.getMainActivity() != null) {
			callback.onRingSelected(ring);
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
		Toast.makeText(fragment.context, "下载失败！", Toast.LENGTH_SHORT).show();
		com.umeng.a.f.a(
			fragment.context,
			"Down Fail --->:"
				+ String.format("%s   %s\n%s", statusCode, ring.sourceUrl,
					error.getMessage()));
		// Removes the partial file so the exists() check in playOrDownload and stopOrPlay does not
		// later treat it as a finished download.
		if (file != null && file.exists()) {
			file.delete();
		}
	}
}
