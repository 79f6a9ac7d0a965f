/*
 * Auth listener for the Weibo SDK that reports errors and cancellation with toasts. On a completed
 * callback it builds a token from the returned Bundle and stores it on ownerActivity. If that
 * token's a() returns true, it saves the token through WeiboTokenStore and passes the share text
 * joined with text, plus the bitmap, to a new e built from the token, with a ShareResultCallback.
 */
package com.talmeria.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.talmeria.model.ShareData;
import com.talmeria.util.WeiboTokenStore;

class WeiboAuthListener implements com.sina.weibo.sdk.a.c {

    final AbstractActivity ownerActivity;
    final Activity activity;
    final ShareData shareBean;
    final String text;
    final Bitmap bitmap;

    WeiboAuthListener(AbstractActivity ownrActivity, Activity actv,
                      ShareData sBeam, String txt, Bitmap bm) {
        ownerActivity = ownrActivity;
        activity = actv;
        shareBean = sBeam;
        text = txt;
        bitmap = bm;
    }

    @Override
    public void a(com.sina.weibo.sdk.d.c e) {
        // The exception's message is shown in a long toast.
        Toast.makeText(activity, "Auth exception : " + e.getMessage(),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void a(Bundle values) {
        // The token is stored on ownerActivity before the check, so it stays there even when the
        // check fails.
        ownerActivity.weiboAuth = com.sina.weibo.sdk.a.a_2.a(values);
        if (ownerActivity.weiboAuth.a()) {
            WeiboTokenStore.saveToken(activity, ownerActivity.weiboAuth);
            Toast.makeText(activity, "授权成功!", Toast.LENGTH_SHORT).show();
            com.sina.weibo.sdk.e.e statusAPI = new com.sina.weibo.sdk.e.e(
                    ownerActivity.weiboAuth);
            statusAPI.a(shareBean.getShareText() + text, bitmap, null, null,
                    new ShareResultCallback(this));
        } else {
            // On failure the toast appends the Bundle's code value when one is present; a missing
            // or empty code leaves only the base message.
            String code = values.getString("code");
            String message = "授权失败";
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void a() {
        Toast.makeText(activity, "授权取消!", Toast.LENGTH_LONG).show();
    }
}
