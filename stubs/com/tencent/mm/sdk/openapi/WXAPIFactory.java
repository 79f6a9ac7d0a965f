// Stand-in for the WeChat SDK's API factory: there is no WeChat here, so a request is taken and goes nowhere.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				return true;
			}
		};
	}
}
