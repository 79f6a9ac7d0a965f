/*
 * Response handler bound to MainActivity whose three overrides pass their arguments straight to
 * the AsyncResponseHandler versions, leaving failure, finish and success handling to the base
 * class.
 */
package com.talmeria.activity;

import org.apache.http.Header;

import com.synoro.libary.http.AsyncResponseHandler;

class PassThroughHandlerThree extends AsyncResponseHandler {
	final MainActivity activity;

	PassThroughHandlerThree(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		super.onFailure(statusCode, headers, body, error);
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
	}
}
