/*
 * Handles an HTTP login response in JSON. The raw text is parsed strictly into a User by
 * User.parseLoginStrict. The Object-typed callbacks cast to User and hand off to the typed
 * overloads. On success the user is stored on the application object and passed to the optional
 * LoginCallback; on failure only a TalmeRiaException reaches it. onFinish calls the listener's
 * onCancel, when one is set, before the superclass finish.
 */
package com.talmeria.activity;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.bean.TalmeRiaException;
import com.talmeria.model.User;

import org.apache.http.Header;

class ActivityResponseHandler extends JsonResponseHandler {
	final AbstractActivity activity;
	final AbstractActivity.LoginCallback listener;
	ActivityResponseHandler(AbstractActivity activity, AbstractActivity.LoginCallback listener){
		this.activity = activity;
		this.listener = listener;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, String originResponse, Object obj) {
		// The cast relies on parseRawResponse having produced a User, or null.
		onSuccess(statusCode, headers, originResponse, (User) obj);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String originResponse, Object obj) {
		onFailure(statusCode, headers, error, originResponse, (User) obj);
	}

	protected Object parseRawResponse(String originHtml) throws Throwable {
		return parseResponse(originHtml);
	}

	public void onFailure(int statusCode, Header[] headers, Throwable error, String originResponse, User data) {
		// Only TalmeRiaException failures reach the listener; other errors are dropped silently.
		if (listener != null && error instanceof TalmeRiaException) {
			listener.onError((TalmeRiaException)error);
		}
	}

	public void onSuccess(int statusCode, Header[] headers, String originResponse, User data) {
		// The user info is stored on the app even when no listener is set, so the app state
		// changes either way.
		activity.getApp().setUserInfo(data);
		if (listener != null){
			listener.onSuccess(data);
		}
	}

	@Override
	public void onFinish() {
		if (listener != null){
			listener.onCancel();
		}
		super.onFinish();
	}
	
	protected User parseResponse(String response) throws Throwable{
		return User.parseLoginStrict(response);
	}
	
}
