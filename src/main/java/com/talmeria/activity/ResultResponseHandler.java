/*
 * Response handler for a login request whose reply is parsed strictly into a User. The untyped
 * callbacks cast and delegate to the User overloads. A success stores the user on the app object
 * and notifies the optional LoginCallback. A failure notifies it only for TalmeRiaException.
 * onFinish calls the listener's onCancel, when one is set, before finishing in the superclass.
 */
package com.talmeria.activity;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.bean.TalmeRiaException;
import com.talmeria.model.User;

import org.apache.http.Header;

class ResultResponseHandler extends JsonResponseHandler {
	final AbstractActivity activity;
	final AbstractActivity.LoginCallback listener;
	ResultResponseHandler(AbstractActivity activity, AbstractActivity.LoginCallback listener){
		this.activity = activity;
		this.listener = listener;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, String originResponse, Object obj) {
		// Works only if parseRawResponse returned a User or null, since the cast is unchecked
		// here.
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
		// Failures that are not TalmeRiaException are not reported to the listener.
		if (listener != null && error instanceof TalmeRiaException) {
			listener.onError((TalmeRiaException)error);
		}
	}

	public void onSuccess(int statusCode, Header[] headers, String originResponse, User data) {
		// The app's user info is updated before, and regardless of, the listener check.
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
