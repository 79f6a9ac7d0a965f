package com.synoro.libary.http;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 解析回调。The body is turned into T by parseResponse on the worker thread; the result is
 * delivered on the main thread. A parse error is delivered to onFailure with the raw body.
 */
public abstract class JsonResponseHandler<T> extends AsyncResponseHandler {

	public void onSuccess(int statusCode, Header[] headers, String rawResponse, T response) {
	}

	/**
	 * response is null: a failed request is not parsed. rawResponse is empty when no response
	 * came.
	 */
	public void onFailure(int statusCode, Header[] headers, Throwable error, String rawResponse, T response) {
	}

	/**
	 * Runs on the worker thread.
	 */
	protected abstract T parseResponse(String rawResponse) throws Throwable;

	@Override
	void handleResponse(HttpURLConnection conn) throws IOException {
		final int statusCode = conn.getResponseCode();
		final Header[] headers = headers(conn);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(conn, out);
		// Decoded for failures too, so onFailure receives the server's error text.
		final String raw = new String(out.toByteArray(), AsyncHttpClient.UTF_8);
		if (statusCode >= 300) {
			sendFailure(statusCode, headers, raw, toError(conn));
			return;
		}
		final T parsed;
		try {
			// Any Throwable from parsing goes to onFailure with the raw body instead of ending the
			// worker task.
			parsed = parseResponse(raw);
		} catch (Throwable e) {
			sendFailure(statusCode, headers, raw, e);
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				onSuccess(statusCode, headers, raw, parsed);
			}
		});
	}

	@Override
	void sendFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		// Reached when no response came; a null body becomes "", so rawResponse is never null.
		sendFailure(statusCode, headers, body == null ? "" : new String(body, AsyncHttpClient.UTF_8), error);
	}

	/**
	 * Told apart from the override by its String parameter; both deliver a null response.
	 */
	private void sendFailure(final int statusCode, final Header[] headers, final String raw, final Throwable error) {
		post(new Runnable() {
			@Override
			public void run() {
				onFailure(statusCode, headers, error, raw, null);
			}
		});
	}
}
