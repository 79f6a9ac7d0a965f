/*
 * Handles the reply to a like request for one item. The reply is parsed into a User through
 * User.parseUserResult. Success only checks that the fragment still has its main activity, while
 * failure flips item.praised back and redraws the like label.
 */
package com.talmeria.fragment;

import android.widget.TextView;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.BaseItem;
import com.talmeria.model.User;

import org.apache.http.Header;

class LikeRequestHandler2 extends JsonResponseHandler<User> {

	final SearchResultFragment owner;
	final BaseItem item;
	final TextView likeView;
	LikeRequestHandler2(SearchResultFragment owner, BaseItem item, TextView likeView){
		this.owner = owner;
		this.item = item;
		this.likeView = likeView;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, User response) {
		 onLikeSuccess(statusCode, headers, rawJsonResponse, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, User response) {
		 onLikeFailure(statusCode, headers, throwable, rawJsonData, response);
	}

	@Override
	protected User parseResponse(String rawJsonData) throws Throwable {
		return parseRing(rawJsonData);
	}
	
	protected User parseRing(String rawJsonData) throws Throwable {
        return User.parseUserResult(rawJsonData);
    }
	
	public void onLikeSuccess(int statusCode, Header[] headers, String rawJsonResponse, User response) {
		if (owner.getMainActivity() == null) {
			return;
		}
	}

	public void onLikeFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, User response) {
		// the request failed, so undo the optimistic like toggle
		item.praised = !item.praised;
		// Redraws likeView from the restored praised flag, with true as the third argument, where
		// row expansion passes false.
		owner.updateLikeState(item, likeView, true);
	}
}
