/*
 * Handles a parsed QQ authorization reply: the token data gives a uid, which then drives the
 * profile request.
 */
package com.talmeria.fragment;

import org.json.JSONObject;

class QqLoginListener extends LoginFragment2.BaseUiListener {

  final LoginFragment2 fragment;

  QqLoginListener(LoginFragment2 fragment) {
    // BaseUiListener is an inner class of LoginFragment2, so its constructor must be bound to an
    // enclosing fragment instance.
    fragment.super();
    this.fragment = fragment;
  }

  @Override
  protected void onParsed(JSONObject json) {
    final String uid = fragment.parseQqToken(json);
    fragment.fetchQqUserInfo(uid);
  }
}
