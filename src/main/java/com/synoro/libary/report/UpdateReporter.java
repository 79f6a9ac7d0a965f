/*
 * Sends a version report when the code saved under UPDATE_KEY differs from the given one and the
 * network is available; subclasses supply the URL. The post carries one "key" parameter holding
 * JSON with the device id, OS release, channel, version name and timestamp. UpdateCallback saves
 * the code only on success.
 */
package com.synoro.libary.report;

import android.content.Context;
import android.os.Build;

import com.synoro.libary.http.AsyncHttpClient;
import com.synoro.libary.http.RequestParams;
import com.synoro.libary.media.DeviceInfo;
import com.synoro.libary.media.NetworkUtil;
import com.synoro.libary.wallpaper.PreferenceHelper;

import org.json.JSONObject;

/**
 * 更新汇报
 * 
 */
public abstract class UpdateReporter {
	/**
	 * Also written by UserReporter on a first report, so the update path later fires only when the
	 * version code changes.
	 */
	public static final String UPDATE_KEY = "UPDATE_S";// 保存本次版本，不一致时就上传

	/**
	 * 汇报
	 */
	public void report(Context context, AsyncHttpClient client, int localCode) {
		// Any exception is printed and swallowed, so callers never see a failure.
		try {
			// Defaults to 0 when nothing is saved, so any nonzero localCode triggers a send.
			int sharedCode = PreferenceHelper.getInstance().getInt(context, UPDATE_KEY, 0);
			if (sharedCode != localCode && NetworkUtil.isNetworkAvailable(context)) {
				sendUpdate(context, client, localCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回Url
	 * 
	 * @return
	 */
	protected abstract String getUrl();

	/**
	 * 发送更新信息
	 */
	private void sendUpdate(Context context, AsyncHttpClient client,
			int localCode) {
		try {
			String mac = DeviceInfo.getDeviceId(context);
			// key
			JSONObject object = new JSONObject();
			object.put("did", mac + "");
			object.put("platform", Build.VERSION.RELEASE + "");
			object.put("channel", DeviceInfo.getChannel(context) + "");

			object.put("version", DeviceInfo.getVersionName(context));
			// 增加时间戳
			object.put("ts", System.currentTimeMillis());
			// 封装
			RequestParams params = new RequestParams();
			params.put("key", object.toString());
			// 上传
			client.post(context, getUrl(), params, new UpdateCallback(this,
					context, localCode));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
