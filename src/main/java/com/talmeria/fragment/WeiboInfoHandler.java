/*
 * Turns a Weibo profile reply delivered as a message into a saved user, the receiving end of
 * WeiboTokenRunnable.
 */
package com.talmeria.fragment;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.talmeria.model.User;

class WeiboInfoHandler extends Handler {

  final LoginFragment2 owner;

  WeiboInfoHandler(LoginFragment2 owner) {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      // Code 0 is the one WeiboTokenRunnable sends; any other code is ignored.
      case 0:
        final String response = msg.obj.toString();
        try {
          JSONObject userinfo = new JSONObject(response);
          String name = userinfo.optString("name");
          String id = userinfo.optString("idstr");
          String photo = userinfo.optString("profile_image_url");
          String sex = userinfo.optString("gender");
          String description = userinfo.optString("description");
          // Weibo gender goes through toGenderCode and the profile description is kept, unlike the
          // QQ path.
          owner.saveUser(id, photo, name, User.toGenderCode(sex), "sina", description);
        } catch (JSONException e) {
          // Malformed JSON is only logged, so no user is saved.
          e.printStackTrace();
        }
        break;
    }

  }
}
