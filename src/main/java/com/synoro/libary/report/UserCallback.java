/*
 * Handles the response to the first user report. On success it stores the version under "USER_S",
 * the key UserReporter checks, so later calls take the update path instead of repeating the user
 * report.
 */
package com.synoro.libary.report;

import android.content.Context;

import com.synoro.libary.http.AsyncResponseHandler;
import com.synoro.libary.wallpaper.PreferenceHelper;

/**
 * 汇报结果处理
 * 
 */
class UserCallback extends AsyncResponseHandler {
	final UserReportTask owner;
	private final Context context;
	private final int version;

	/**
	 * 参数注入，供处理上传结果使用
	 * 
	 * @param owner
	 * @param context
	 * @param version
	 */
	UserCallback(UserReportTask owner, Context context, int version) {
		this.owner = owner;
		this.context = context;
		this.version = version;
	}

	@Override
	public void onSuccess(String content) {
		// 成功则保存版本号
		PreferenceHelper.getInstance().putInt(context, "USER_S", version);
		super.onSuccess(content);
	}

}
