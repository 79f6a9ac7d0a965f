/*
 * Handles the server reply to a login request: the body is parsed strictly into a User, and on
 * success the fragment is told of the login.
 */
package com.talmeria.fragment;

import android.view.View;

import org.apache.http.Header;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.User;

class UserInfoResponseHandler extends JsonResponseHandler<User> {

  final LoginFragment2 fragment;

  UserInfoResponseHandler(LoginFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers,
                        Throwable throwable, String response, User user) {
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, String response, User user) {
    // Skips the update when getAbstractActivity returns null, so the fragment isn't updated
    // without an activity.
    if (fragment.getAbstractActivity() != null) {
      fragment.onUserLoggedIn(user);
    }
  }

  @Override
  protected User parseResponse(String rawData) throws Throwable {
    return parseUser(rawData);
  }

  /**
   * Kept apart from parseResponse so a subclass can change how the body becomes a User.
   */
  protected User parseUser(String rawData) throws Throwable {
    return User.parseLoginStrict(rawData);
  }

  @Override
  public void onFinish() {
    // Hides the progress bar before the base class does its own finishing work.
    fragment.progressBar.setVisibility(View.GONE);
    super.onFinish();
  }
}
