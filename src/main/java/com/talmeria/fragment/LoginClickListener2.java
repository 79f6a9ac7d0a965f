/*
 * Opens the account login dialog on the fragment's activity and routes its result through
 * LoginCallback back to this fragment.
 */
package com.talmeria.fragment;

import android.view.View;

class LoginClickListener2 implements View.OnClickListener {

  final LoginFragment2 fragment;

  LoginClickListener2(LoginFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    LoginFragment.show(fragment.getAbstractActivity(), new LoginCallback(this));

  }

}
