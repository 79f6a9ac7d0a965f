/*
 * Calls weiboUserApi.a with the uid and posts the returned string to the owner's handler, which
 * parses it as JSON.
 */
package com.talmeria.fragment;

import android.os.Message;

class WeiboTokenRunnable implements Runnable {

  final LoginFragment2.WeiboAuthListener listener;

  final com.sina.weibo.sdk.e.f weiboUserApi;

  final long uid;

  WeiboTokenRunnable(LoginFragment2.WeiboAuthListener listener, com.sina.weibo.sdk.e.f weiboUserApi, long uid) {
    this.listener = listener;
    this.weiboUserApi = weiboUserApi;
    this.uid = uid;
  }

  @Override
  public void run() {
    final String response = weiboUserApi.a(uid);
    // Posting through the handler moves parsing and saving onto the handler's thread; code 0 is
    // the one WeiboInfoHandler handles.
    Message msg = listener.owner.handler.obtainMessage();
    msg.what = 0;
    msg.obj = response;
    listener.owner.handler.sendMessage(msg);
  }
}
