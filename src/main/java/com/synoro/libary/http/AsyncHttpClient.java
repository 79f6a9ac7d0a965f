package com.synoro.libary.http;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步http请求。Requests run on a thread pool; the handler's callbacks run on the main thread.
 * The headers added with addHeader and the global params go with every later request.
 */
public class AsyncHttpClient {

	/**
	 * Used for query strings, form bodies and decoding response bodies, so all three agree on
	 * UTF-8.
	 */
	static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * A cached pool gives each request an idle or new thread, so a slow request does not hold up
	 * the others.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final RequestParams globalParams = new RequestParams();

	/**
	 * Replaces a header of the same name.
	 */
	public void addHeader(String name, String value) {
		// Locked because send copies this map on the caller's thread while other threads may add
		// headers.
		synchronized (headers) {
			headers.put(name, value);
		}
	}

	/**
	 * A copy of the headers added with addHeader, for requests made outside this client.
	 */
	public Map<String, String> getHeaders() {
		synchronized (headers) {
			return new LinkedHashMap<String, String>(headers);
		}
	}

	/**
	 * Params sent with every request; a request's own param of the same name wins.
	 */
	public RequestParams getGlobalParams() {
		return globalParams;
	}

	public void get(Context context, String url, AsyncResponseHandler handler) {
		get(context, url, null, handler);
	}

	public void get(Context context, String url, RequestParams params, AsyncResponseHandler handler) {
		// Global params come first, and a request param of the same name replaces its global one.
		// The result is empty when neither has params, and then the URL stays as it is.
		String query = URLEncodedUtils.format(pairs(params), UTF_8);
		if (query.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		send("GET", url, null, handler);
	}

	public void post(Context context, String url, RequestParams params, AsyncResponseHandler handler) {
		// With no params this is a zero-length array, not null, so a POST always writes a form
		// body.
		send("POST", url, URLEncodedUtils.format(pairs(params), UTF_8).getBytes(UTF_8), handler);
	}

	/**
	 * A GET; with a FileResponseHandler the body goes into its file.
	 */
	public void download(Context context, String url, AsyncResponseHandler handler) {
		get(context, url, null, handler);
	}

	private List<NameValuePair> pairs(RequestParams params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		globalParams.addTo(pairs);
		if (params != null) {
			params.addTo(pairs);
		}
		return pairs;
	}

	private void send(final String method, final String url, final byte[] form, final AsyncResponseHandler handler) {
		final Map<String, String> requestHeaders;
		synchronized (headers) {
			// The headers are copied on the caller's thread, so headers added after this call do
			// not reach this request.
			requestHeaders = new LinkedHashMap<String, String>(headers);
		}
		// Posted before the task is queued, so onStart runs on the main thread ahead of every
		// other callback.
		handler.sendStart();
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					// 30 seconds to connect and 30 seconds between reads.
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					conn.setRequestMethod(method);
					for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
						conn.setRequestProperty(header.getKey(), header.getValue());
					}
					if (form != null) {
						conn.setDoOutput(true);
						// Set after the custom headers, so it replaces any Content-Type given with
						// addHeader.
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(form);
						out.close();
					}
					handler.handleResponse(conn);
				} catch (Exception e) {
					// Status 0 with no headers marks a request that got no response, or one whose
					// response could not be read.
					handler.sendFailure(0, new Header[0], null, e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
					// Posted in finally after the outcome, so onFinish always runs, and runs last.
					handler.sendFinish();
				}
			}
		});
	}
}
