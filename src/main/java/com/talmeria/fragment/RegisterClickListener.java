/*
 * Opens the registration dialog on the fragment's activity, with RegisterCallback closing the
 * login fragment once registration succeeds.
 */
package com.talmeria.fragment;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {

  final LoginFragment2 fragment;

  RegisterClickListener(LoginFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    RegisterFragment.show(fragment.getAbstractActivity(), new RegisterCallback(this));
  }

}
