/*
 * Back icon handler for the login dialog; a tap simply dismisses the LoginFragment.
 */
package com.talmeria.fragment;

import android.view.View;

class LoginBackClickListener implements View.OnClickListener{
			
			LoginBackClickListener(LoginFragment fragment) {
				super();
				this.fragment = fragment;
			}

			final LoginFragment fragment;
	@Override
	public void onClick(View v) {
		fragment.dismiss();
	}
}
