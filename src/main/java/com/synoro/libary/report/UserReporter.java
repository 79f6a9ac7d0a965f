/*
 * Chooses between a first user report and a version update report, based on the code saved under
 * "USER_S", which UserCallback writes only after a successful user report. URLs for both reports
 * come from the subclass.
 */
package com.synoro.libary.report;

import android.content.Context;

import com.synoro.libary.http.AsyncHttpClient;
import com.synoro.libary.media.DeviceInfo;
import com.synoro.libary.media.NetworkUtil;
import com.synoro.libary.wallpaper.PreferenceHelper;

/**
 * 用户汇报
 * 
 */
public abstract class UserReporter {
	// 保存是否已报告了用户
	private static final String USER_KEY = "USER_S";

	/**
	 * 报告用户，先判断是初次还是更新报告，按情况执行
	 * 
	 * @param context
	 * @param client
	 */
	public void report(Context context, AsyncHttpClient client) {
		try {
			// 获取当前版本
			int localCode = DeviceInfo.getVersionCode(context);
			// 获取保存版本
			int sharedCode = PreferenceHelper.getInstance().getInt(context, USER_KEY, 0);
			// 0 means no user report has succeeded yet, so this branch runs again on every call
			// until one succeeds or the network allows a send.
			if (sharedCode == 0) {
				// 保存当前版本
				PreferenceHelper.getInstance().putInt(context, UpdateReporter.UPDATE_KEY,localCode);
				// 判断是否汇报用户
				if (NetworkUtil.isNetworkAvailable(context)) {
					sendUserReport(context, client, localCode);
				}
			} else {
				// 版本更新
				new UserUpdateReporter(this).report(context, client, localCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/***
	 * 发送用户汇报
	 * 
	 * @param client
	 * @param version
	 */
	private void sendUserReport(Context context, AsyncHttpClient client,
			int version) {
		new UserReportTask(this, context, client, version).execute();
	}

	/**
	 * 返回用户Url
	 * 
	 * @return
	 */
	protected abstract String getUserUrl();

	/**
	 * 返回更新Url
	 * 
	 * @return
	 */
	protected abstract String getUpdateUrl();

}
