// Stand-in for the Sina Weibo SDK's share API (the handle the app keeps as weiboApi): there is no Weibo client here.
package com.sina.weibo.sdk.api.a;

import android.content.Context;

import com.sina.weibo.sdk.d.e;

public class WeiboShareApi {

	public WeiboShareApi(Context context, String appKey) {
	}

	/** Whether the Weibo client is installed: it never is here. */
	public boolean a() {
		return false;
	}

	/** Registers the app with the client: there is none. */
	public boolean d() {
		return false;
	}

	/** Checks the client, throwing when it is missing. */
	public boolean a(boolean showDownloadDialog) throws e {
		throw new e("Weibo client is not installed");
	}

	/** Whether the client supports the share API. */
	public boolean b() {
		return false;
	}

	/** Sends a share request to the client: there is none to take it. */
	public boolean a(n request) {
		return false;
	}
}
