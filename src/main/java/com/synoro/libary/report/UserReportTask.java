/*
 * Builds the user report parameters on a background thread and posts them from onPostExecute.
 * doInBackground puts the device id, IP, version name, channel, brand, model, screen size,
 * language and a timestamp into JSON under the "key" parameter. The post goes to the owner's user
 * URL, and UserCallback saves the version on success.
 */
package com.synoro.libary.report;

import android.content.Context;
import android.os.Build;

import com.synoro.libary.http.AsyncHttpClient;
import com.synoro.libary.http.RequestParams;
import com.synoro.libary.media.DeviceInfo;
import com.synoro.libary.media.IpAddress;
import com.synoro.libary.task.BaseAsyncTask;
import com.synoro.libary.wallpaper.ScreenInfo;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 用户汇报工作
 * 
 */
class UserReportTask extends BaseAsyncTask<Void, Void, RequestParams> {

	private final Context context;
	private final AsyncHttpClient client;
	private final int version;
	
	final UserReporter owner;

	/**
	 * 传入用户所有参数
	 * 
	 * @param client
	 * @param version
	 */
	UserReportTask(UserReporter owner,Context context, AsyncHttpClient client, int version) {
		this.owner=owner;
		this.context = context;
		this.client = client;
		this.version = version;
	}

	@Override
	protected RequestParams doInBackground(Void... params) {
		RequestParams requestParams = null;
		try {
			// 获取参数
			String mac = DeviceInfo.getDeviceId(context);
			IpAddress address = new IpAddress(context);
			ScreenInfo screenInfo = ScreenInfo.getInstance();
			// Height comes first, e.g. a 1080 wide by 1920 high screen gives "1920*1080".
			String pix = screenInfo.getScreenHeight(context) + "*"+ screenInfo.getScreenWidth(context);
			// 初始化
			JSONObject object = new JSONObject();
			object.put("did", mac + "");
			object.put("ip", address.getIpAddress());
			object.put("version", DeviceInfo.getVersionName(context));
			object.put("channel", DeviceInfo.getChannel(context));
			
			object.put("brand", Build.BRAND+"");
			object.put("model", Build.MODEL+"");
			object.put("pix", pix);
			object.put("platform", "Android");
			object.put("lang", Locale.getDefault().getLanguage());
			// 增加时间戳
			object.put("ts", System.currentTimeMillis());
			// 赋值
			requestParams = new RequestParams();
			requestParams.put("key", object.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building yields null, which onPostExecute treats as nothing to
			// send.
			requestParams = null;
		}
		return requestParams;
	}

	@Override
	protected void onPostExecute(RequestParams requestParams) {
		// The post and the parent callback both run only when the parameters were built.
		if (requestParams != null) {
			// 发送
			client.post(context, owner.getUserUrl(), requestParams,
					new UserCallback(this, context, version));
			// 回调父级
			super.onPostExecute(requestParams);
		}
	}

}
