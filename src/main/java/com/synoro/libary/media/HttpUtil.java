/*
 * Downloads a URL's body into a byte array over HttpURLConnection. It connects directly on Wi-Fi
 * or when no system proxy host is set, and otherwise goes through that HTTP proxy. A pooled byte
 * buffer and pooled output stream collect the data. The Cancellable is polled before connecting,
 * before reading and after every chunk. Cancellation or any failure yields null. Below API 9, HTTP
 * keep-alive is switched off first through a system property.
 */
package com.synoro.libary.media;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.synoro.libary.image.ByteArrayPool;
import com.synoro.libary.image.PooledByteArrayStream;
import com.synoro.libary.task.Cancellable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public class HttpUtil {
	/**
	 * This returns null when cancler is null or cancelled, or on any Exception or
	 * OutOfMemoryError. The finally block runs on every path, including early returns, to
	 * disconnect and release the pool.
	 */
	public static byte[] downloadBytes(Context context, String urlString, Cancellable cancler) {

		if (Build.VERSION.SDK_INT < 9) {
			disableKeepAlive();
		}

		byte[] buffer = null;
        ByteArrayPool bufferPool = null;
		PooledByteArrayStream out = null;
		InputStream in = null;
		HttpURLConnection conn = null;

		try {

			// The pool is created inside the try, ahead of the cancel checks, so the finally block
			// always has a pool to clear, even on an early return.
			bufferPool = new ByteArrayPool(4 * 1024);

			if (null == cancler) {

				return null;
			}

			if (cancler.isCancelled()) {
				return null;
			}

            URL url = new URL(urlString);
			String defaultHost = Proxy.getDefaultHost();

			// Wi-Fi bypasses the proxy. On other networks, a non-empty default host from
			// android.net.Proxy routes the request through an HTTP proxy at that host and port.
			if (NetworkUtil.isWifiConnected(context) || TextUtils.isEmpty(defaultHost)) {
				conn = (HttpURLConnection) url.openConnection();
			} else {
				int defaultPort = Proxy.getDefaultPort();
                InetSocketAddress proxyInetSocketAddress = new InetSocketAddress(defaultHost, defaultPort);
				conn = (HttpURLConnection) url.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, proxyInetSocketAddress));
			}

			if (null == conn) {

				return null;
			}

			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("GET");

			if (null == cancler) {

				return null;
			}

			if (cancler.isCancelled()) {
				return null;
			}

            // getContentLength returns -1 when the length is unknown, and that value still goes to
            // the stream as its size hint.
            final int size = conn.getContentLength();
            out = new PooledByteArrayStream(bufferPool, size);
            in = conn.getInputStream();

			buffer = bufferPool.getBuffer(1024);
			int len = 0;
			// A cancel seen mid-read throws InterruptedException. The generic catch swallows it,
			// so the partial data is dropped and null is returned.
			while ((len = in.read(buffer)) != -1) {
				if (cancler.isCancelled()) {
					throw new InterruptedException();
				}
				out.write(buffer, 0, len);
			}

			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
		finally {
			try {

				if (null != conn) {
					conn.disconnect();
				}

				if (null != in) {
					in.close();
				}

				if (null != bufferPool){
					bufferPool.returnBuffer(buffer);
					bufferPool.clearCache();
				}

				if (null != out) {
					out.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	/**
	 * The SDK check is repeated, so calling this on newer devices leaves keep-alive untouched.
	 */
	private static void disableKeepAlive() {
		if (Build.VERSION.SDK_INT < 9) {
			System.setProperty("http.keepAlive", "false");
		}
	}
}
