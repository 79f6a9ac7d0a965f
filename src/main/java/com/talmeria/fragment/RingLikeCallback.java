/*
 * Finishes a like request for a ring: success does nothing beyond the activity check, and failure
 * flips the item's praised flag back and redraws the like label.
 */
package com.talmeria.fragment;

import android.widget.TextView;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.BaseItem;
import com.talmeria.model.User;

import org.apache.http.Header;

class RingLikeCallback extends JsonResponseHandler<User> {
	final BaseItem detail;
	final TextView likeView;
	final SearchHomeFragment fragment;
	
	RingLikeCallback(SearchHomeFragment fragment, BaseItem detail,
			TextView likeView){
		this.fragment = fragment;
		this.detail = detail;
		this.likeView = likeView;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String content, User user) {
		if (this.fragment.getMainActivity() == null)
			return;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable error, String content, User user) {
		// revert the optimistic like state
		this.detail.praised = !this.detail.praised;
		// The icon is redrawn from the flipped flag on the same label that was tapped.
		this.fragment.updateLikeIcon(this.detail, this.likeView, true);
	}

	@Override
	protected User parseResponse(String content) throws Throwable {
		return User.parseUserResult(content);
	}

}
