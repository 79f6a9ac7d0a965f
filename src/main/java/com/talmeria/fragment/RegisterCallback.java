/*
 * When registration succeeds, closes the login fragment and, if a login listener is set, reports
 * that login is complete.
 */
package com.talmeria.fragment;

class RegisterCallback implements RegisterFragment.OnRegisterSuccessListener {

  final RegisterClickListener listener;

  RegisterCallback(RegisterClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onSuccess() {
    listener.fragment.dismiss();
    // 注册成功自动登录的情形
	if (listener.fragment.loginListener != null) {
	  listener.fragment.loginListener.onLoginComplete();
	}
  }
}
