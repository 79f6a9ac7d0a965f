// Stand-in for the Tencent QQ Connect SDK's QQ share: no QQ here, so the user's answer (see Tencent.userCancels) comes back on the main thread.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class QQShare {

	public QQShare(Context context, QQToken token) {
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		Tencent.answer(listener, new JSONObject());
	}
}
