/*
 * Closes the login dialog when the back control is clicked, by dismissing the owning fragment.
 */
package com.talmeria.fragment;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {

  final LoginFragment2 fragment;

  BackClickListener3(LoginFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.dismiss();

  }

}
