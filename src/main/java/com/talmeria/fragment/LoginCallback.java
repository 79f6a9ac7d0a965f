/*
 * Passes a user returned by the account login dialog back to the fragment that owns the clicked
 * listener.
 */
package com.talmeria.fragment;

import com.talmeria.model.User;

class LoginCallback implements LoginFragment.LoginListener {

  final LoginClickListener2 listener;

  LoginCallback(LoginClickListener2 listener) {
    this.listener = listener;
  }

  @Override
  public void onLogin(User user) {
    listener.fragment.onUserLoggedIn(user);
  }

}
