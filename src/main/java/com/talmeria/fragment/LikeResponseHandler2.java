/*
 * Handles the add- or delete-praise response started by toggleLike. The body is parsed with
 * User.parseUserResult, and the untyped callbacks cast the result to User. Because toggleLike has
 * already flipped praised and the icon, success only checks that the fragment is attached, while
 * failure undoes the flip.
 */
package com.talmeria.fragment;

import android.widget.TextView;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.BaseItem;
import com.talmeria.model.User;

import org.apache.http.Header;

class LikeResponseHandler2 extends JsonResponseHandler {
	final BaseItem ringItem;
	final BaseRingListFragment3 fragment;
	final TextView likeView;

	LikeResponseHandler2(BaseRingListFragment3 fragment, BaseItem ringItem, TextView likeView)
	{
		this.fragment = fragment;
		this.ringItem = ringItem;
		this.likeView = likeView;
	}

	// Untyped callbacks forward to the typed ones below.
	@Override
	public void onSuccess(int statusCode, Header[] headers, String content, Object result) {
		onLikeSuccess(statusCode, headers, content, (User) result);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String content, Object result) {
		onLikeFailure(statusCode, headers, error, content, (User) result);
	}

	@Override
	protected Object parseResponse(String content) throws Throwable {
		return parseLike(content);
	}

	protected User parseLike(String content) throws Throwable {
		return User.parseUserResult(content);
	}

	/**
	 * Reverts the optimistic toggle: if praised went from false to true before the request, a
	 * failure sets it back to false and redraws the normal icon.
	 */
	public void onLikeFailure(int statusCode, Header[] headers, Throwable error, String content, User user) {
		ringItem.praised = !ringItem.praised;
		fragment.updateLikeIcon(ringItem, likeView, true);
	}

	public void onLikeSuccess(int statusCode, Header[] headers, String content, User user) {
		if (fragment.getMainActivity() == null) {
			return;
		}
	}
}
