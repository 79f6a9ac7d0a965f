/*
 * Login callback for MainActivity: on success it stores the returned user on the application
 * through setUserInfo, while cancel and error do nothing.
 */
package com.talmeria.activity;

import com.talmeria.bean.TalmeRiaException;
import com.talmeria.model.User;

class MainSelectionCallback implements AbstractActivity.LoginCallback {
	final MainActivity activity;

	MainSelectionCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(User user) {
		this.activity.getApp().setUserInfo(user);
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(TalmeRiaException error) {
	}
}
