/*
 * Streams a response with status below 300 into the file on the client's worker thread, creating
 * missing parent directories first, then posts onSuccess with the File to the main thread. A
 * status of 300 or more and an I/O error while copying both go through the overridden sendFailure,
 * so onFailure gets the same File rather than a body.
 */
package com.synoro.libary.http;

import android.content.Context;

import org.apache.http.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 下载回调。Writes the body to the given path on the worker thread and delivers the File on the
 * main thread. On failure the file, possibly partly written, is handed to onFailure.
 */
public class FileResponseHandler extends AsyncResponseHandler {

	protected final Context context;
	protected final File file;

	public FileResponseHandler(Context context, String path) {
		this.context = context;
		this.file = new File(path);
	}

	public void onSuccess(int statusCode, Header[] headers, File file) {
	}

	public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
	}

	@Override
	void handleResponse(HttpURLConnection conn) throws IOException {
		final int statusCode = conn.getResponseCode();
		final Header[] headers = headers(conn);
		// No stream is opened for a failed status, so a file already at the path is left as it
		// was.
		if (statusCode >= 300) {
			sendFailure(statusCode, headers, null, toError(conn));
			return;
		}
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		// FileOutputStream truncates an existing file, so a new download replaces the old
		// contents.
		OutputStream out = new FileOutputStream(file);
		try {
			copy(conn, out);
		} catch (IOException e) {
			// The finally block still closes the stream before this return takes effect.
			sendFailure(statusCode, headers, null, e);
			return;
		} finally {
			out.close();
		}
		post(new Runnable() {
			@Override
			public void run() {
				onSuccess(statusCode, headers, file);
			}
		});
	}

	@Override
	void sendFailure(final int statusCode, final Header[] headers, byte[] body, final Throwable error) {
		post(new Runnable() {
			@Override
			public void run() {
				onFailure(statusCode, headers, error, file);
			}
		});
	}
}
