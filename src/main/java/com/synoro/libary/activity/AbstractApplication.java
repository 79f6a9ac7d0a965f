/*
 * Creates one shared AsyncHttpClient the first time getStore is called and returns that same
 * client afterwards. getGlobalParams reads the params from that client, creating the client if
 * needed.
 */
package com.synoro.libary.activity;

import android.app.Application;

import com.synoro.libary.http.AsyncHttpClient;
import com.synoro.libary.http.RequestParams;

public class AbstractApplication extends Application {

	protected AsyncHttpClient store;

	@Override
	public void onCreate() {
		super.onCreate();

	}

	/**
	 * 返回http请求实例
	 * 
	 * @return 请求实例
	 */
	public AsyncHttpClient getStore() {
		if (store == null) {
			store = new AsyncHttpClient();
		}
		return store;
	}

	/**
	 * 全局参数：sent with every request of the shared client
	 */
	public RequestParams getGlobalParams() {
		return getStore().getGlobalParams();
	}

}
