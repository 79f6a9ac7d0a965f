/*
 * Routes clicks on the login page by view id. The Weibo and QQ rows start those logins, and the
 * back icon pops the back stack. The login and register links open those screens with listeners
 * that reach the fragment through this object. go_use pops the page and then calls onLoginDone if
 * a callback is set. Unmatched ids, such as the title text, do nothing.
 */
package com.talmeria.fragment;

import android.view.View;

import com.talmeria.ku.R;

class LoginPageClickListener implements View.OnClickListener {

	final LoginFragment3 fragment;

	LoginPageClickListener(LoginFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sina_layout:
			fragment.sinaLogin();
			break;
		case R.id.qq_layout:
			fragment.qqLogin();
			break;
		case R.id.talmeria_main_title_left:
			fragment.getMainActivity().popBackStack();
			break;
		case R.id.go_register:
			// 注册
			RegisterFragment.show(fragment.getMainActivity(), new RegisterSuccessListener(this));
			break;
		case R.id.login_btn:
			LoginFragment.show(fragment.getMainActivity(), new LoginSuccessListener(this));
			break;
		case R.id.go_use:
			fragment.getMainActivity().popBackStack();
			if (fragment.callback != null) {
				fragment.callback.onLoginDone();
			}
			break;
		default:
			break;
		}
	}

}
