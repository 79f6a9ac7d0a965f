/*
 * Handles the response to an update report. On success it stores the reported version code under
 * UpdateReporter.UPDATE_KEY, so later reports with the same code send nothing. A failure leaves
 * the stored code unchanged, so the next report tries again.
 */
package com.synoro.libary.report;

import android.content.Context;

import com.synoro.libary.http.AsyncResponseHandler;
import com.synoro.libary.wallpaper.PreferenceHelper;

/**
 * 更新处理结果
 * 
 */

class UpdateCallback extends AsyncResponseHandler {
	final UpdateReporter owner;
	private final Context context;
	private final int version;

	/**
	 * 参数创建
	 * 
	 * @param owner
	 * @param context
	 * @param version
	 */
	UpdateCallback(UpdateReporter owner, Context context, int version) {
		this.owner = owner;
		this.context = context;
		this.version = version;
	}

	@Override
	public void onSuccess(String content) {
		// 成功则保存版本号
		PreferenceHelper.getInstance().putInt(context, UpdateReporter.UPDATE_KEY, version);
		super.onSuccess(content);
	}

}
