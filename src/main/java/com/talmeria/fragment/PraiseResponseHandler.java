/*
 * Handles the reply to a praise add or delete request: parses the body as a User, checks only that
 * the activity still exists on success, and on failure undoes the toggle PraiseClickListener
 * applied before sending.
 */
package com.talmeria.fragment;

import org.apache.http.Header;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.User;

class PraiseResponseHandler extends JsonResponseHandler {
	private final PraiseClickListener outer;

	PraiseResponseHandler(PraiseClickListener outer) {
		this.outer = outer;
	}

	@Override
	protected Object parseResponse(String rawJSON) throws Throwable {
		return parseUser(rawJSON);
	};

	protected User parseUser(String rawJSON) throws Throwable {
		return User.parseUserResult(rawJSON);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
		onPraiseSuccess(statusCode, headers, rawJsonResponse, (User) response);
	};

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse, Object response) {
		onPraiseFailure(statusCode, headers, throwable, errorResponse, (User) response);
	}

	public void onPraiseSuccess(int statusCode, Header[] headers, String rawJsonResponse, User response) {
		if (outer.fragment.getMainActivity() == null) {
		
			return;
		}
	}

	public void onPraiseFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse,
			User response) {
	
		// Reverses both the flip and the count step: an item at 10 praises that was clicked to
		// praised and 11 goes back to unpraised and 10.
		outer.item.praised = !outer.item.praised;
		outer.fragment.updateLikeIcon(outer.item, outer.likeView, true);
	}
}
