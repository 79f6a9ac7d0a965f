/*
 * Receives the server's reply to the third-party login post from postUserInfo. The body is parsed
 * strictly into a User, which goes to onLoginSuccess while the fragment is attached.
 */
package com.talmeria.fragment;

import android.view.View;

import org.apache.http.Header;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.activity.MainActivity;
import com.talmeria.model.User;

class ThirdLoginResponseHandler extends JsonResponseHandler<User> {
	final LoginFragment3 fragment;

	ThirdLoginResponseHandler(LoginFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	protected User parseResponse(String response) throws Throwable {
		return User.parseLoginStrict(response);
	}

	@Override
	public void onSuccess(int statusCode,
			Header[] headers, String request, User user) {
		MainActivity activity = fragment.getMainActivity();
		if (activity != null) {
			fragment.onLoginSuccess(user);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String request, User user) {
	}

	/**
	 * Hides the progress bar that postUserInfo showed before sending the request.
	 */
	@Override
	public void onFinish() {
		fragment.progressBar.setVisibility(View.GONE);
		super.onFinish();
	}
}
