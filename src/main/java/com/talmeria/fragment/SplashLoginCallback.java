/*
 * Closes the splash dialog once the login page opened from it reports a finished login.
 */
package com.talmeria.fragment;

class SplashLoginCallback implements LoginFragment3.LoginCallback {

	final SplashFragment host;
	
	SplashLoginCallback(SplashFragment host) {
		this.host = host;
	}

	@Override
	public void onLoginDone() {
		host.dismiss();
		
	}

}
