/*
 * After a login, pops the top back-stack entry, which is the login screen added by
 * showLoginDialog, and then reloads PersonalInfoFragment so it shows the logged-in user.
 */
package com.talmeria.fragment;

class LoginCallback3 implements
		LoginFragment3.LoginCallback {

	final PersonalInfoFragment fragment;

	@Override
	public void onLoginDone() {
		fragment.getMainActivity().popBackStack();
		fragment.loadData();
	}

	LoginCallback3(PersonalInfoFragment personalinfofragment) {
		fragment = personalinfofragment;
	}
}
