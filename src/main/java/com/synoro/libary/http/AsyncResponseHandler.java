package com.synoro.libary.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 请求回调。The response is read on the client's worker thread; every callback runs on the main
 * thread: onStart, then onSuccess or onFailure, then onFinish.
 */
public class AsyncResponseHandler {

	/**
	 * Bound to the main looper, so a post from any thread runs on the main thread.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onSuccess(String content) {
	}

	/**
	 * Status below 300; by default hands the body to onSuccess(String).
	 */
	public void onSuccess(int statusCode, Header[] headers, String content) {
		onSuccess(content);
	}

	public void onFailure(int statusCode, Throwable error) {
	}

	/**
	 * Status 300 and above, or no response at all (status 0, no headers, null body); by default calls
	 * onFailure(int, Throwable).
	 */
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		onFailure(statusCode, error);
	}

	/**
	 * Posts to the main thread.
	 */
	protected void post(Runnable runnable) {
		// Every callback goes through here, so an override changes where all of them run.
		MAIN.post(runnable);
	}

	void sendStart() {
		post(new Runnable() {
			@Override
			public void run() {
				onStart();
			}
		});
	}

	void sendFinish() {
		post(new Runnable() {
			@Override
			public void run() {
				onFinish();
			}
		});
	}

	/**
	 * Worker thread: reads the whole response and posts the outcome.
	 */
	void handleResponse(HttpURLConnection conn) throws IOException {
		// A connection failure throws here and reaches onFailure through the client's catch.
		final int statusCode = conn.getResponseCode();
		final Header[] headers = headers(conn);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The whole body is held in memory before any callback runs.
		copy(conn, out);
		final byte[] body = out.toByteArray();
		// 3xx also counts as failure; the body read above goes to onFailure.
		if (statusCode >= 300) {
			sendFailure(statusCode, headers, body, toError(conn));
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				// Decoded as UTF-8 whatever charset the response declares.
				onSuccess(statusCode, headers, new String(body, AsyncHttpClient.UTF_8));
			}
		});
	}

	/**
	 * Worker thread: the request could not be made or its response not read.
	 */
	void sendFailure(final int statusCode, final Header[] headers, final byte[] body, final Throwable error) {
		post(new Runnable() {
			@Override
			public void run() {
				onFailure(statusCode, headers, body, error);
			}
		});
	}

	static Throwable toError(HttpURLConnection conn) throws IOException {
		return new HttpResponseException(conn.getResponseCode(), conn.getResponseMessage());
	}

	static Header[] headers(HttpURLConnection conn) {
		List<Header> headers = new ArrayList<Header>();
		// A header with several values gives one Header per value.
		for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
			// The status line comes under a null name.
			if (field.getKey() != null) {
				for (String value : field.getValue()) {
					headers.add(new BasicHeader(field.getKey(), value));
				}
			}
		}
		return headers.toArray(new Header[headers.size()]);
	}

	/**
	 * Copies the body, or the error body of a failed request, to out.
	 */
	static void copy(HttpURLConnection conn, OutputStream out) throws IOException {
		// A 4xx or 5xx body is read from the error stream, because getInputStream throws for those
		// statuses.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		// No body leaves out empty.
		if (in == null) {
			return;
		}
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
	}
}
