/*
 * Shows a short toast for a share outcome: what 0 means cancelled, 1 means failed and 2 means
 * succeeded. Any other code shows nothing.
 */
package com.talmeria.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShareResultHandler extends Handler {
	final MyWebViewActivity activity;
	ShareResultHandler(MyWebViewActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0){
			Toast.makeText(activity.context, "分享取消", Toast.LENGTH_SHORT).show();
		}else if (msg.what == 1){
			Toast.makeText(activity.context, "分享失败", Toast.LENGTH_SHORT).show();
		}else if (msg.what == 2){
			Toast.makeText(activity.context, "分享成功", Toast.LENGTH_SHORT).show();
		}
	}
}
