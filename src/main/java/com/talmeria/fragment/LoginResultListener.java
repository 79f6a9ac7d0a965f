/*
 * Receives the outcome of a token login for one channel and forwards it to the login fragment.
 */
package com.talmeria.fragment;

import android.view.View;

import com.talmeria.activity.AbstractActivity;
import com.talmeria.bean.TalmeRiaException;
import com.talmeria.model.User;

class LoginResultListener implements AbstractActivity.TokenLoginCallback {

  final LoginFragment2 fragment;

  /**
   * Channel label passed to the fragment's error handler so it knows which login failed.
   */
  final String type;

  LoginResultListener(LoginFragment2 fragment, String type) {
    this.fragment = fragment;
    this.type = type;
  }

  @Override
  public void onSuccess(User user) {
    fragment.onUserLoggedIn(user);
  }

  @Override
  public void onError(TalmeRiaException exception) {
    fragment.handleLoginError(exception, type);
  }

  /**
   * Cancelling only hides the progress bar: no user is saved and no error is reported.
   */
  @Override
  public void onCancel() {
    fragment.progressBar.setVisibility(View.GONE);
  }

}
