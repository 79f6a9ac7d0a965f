/*
 * Turns the QQ profile reply into a saved user, keeping the uid taken earlier from the token step.
 */
package com.talmeria.fragment;

import com.talmeria.model.User;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqUserInfoListener implements IUiListener {

  final LoginFragment2 fragment;

  final String uid;

  QqUserInfoListener(LoginFragment2 fragment, String uid) {
    this.fragment = fragment;
    this.uid = uid;
  }

  @Override
  public void onComplete(Object response) {
    // optString returns an empty string for a missing key, so absent fields are saved as empty
    // instead of throwing.
    JSONObject userinfo = (JSONObject) response;

    String photo = userinfo.optString("figureurl_qq_2");

    String nickname = userinfo.optString("nickname");

    String sex = userinfo.optString("gender");

    // The gender text goes through toGenderFromChinese, unlike the Weibo path, and no description
    // is passed.
    fragment.saveUser(uid, photo, nickname, User.toGenderFromChinese(sex), "qq", null);
  }

  /**
   * Errors and cancels are ignored here, so the login stops with nothing saved.
   */
  @Override
  public void onError(UiError e) {
  }

  @Override
  public void onCancel() {
  }

}
