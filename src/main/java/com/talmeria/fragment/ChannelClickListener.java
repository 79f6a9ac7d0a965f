/*
 * Sends clicks from the third-party login buttons to the matching sign-in flow on the owning login
 * fragment.
 */
package com.talmeria.fragment;

import android.view.View;

import com.talmeria.ku.R;

class ChannelClickListener implements View.OnClickListener {

  final LoginFragment2 fragment;

  ChannelClickListener(LoginFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.qq_layout:
        fragment.startQqLogin();
        break;
      case R.id.sina_layout:
        fragment.startSinaLogin();
        break;
      // Any other view id is ignored, so a new login button needs its own case here.
      default:
        break;
    }

  }

}
