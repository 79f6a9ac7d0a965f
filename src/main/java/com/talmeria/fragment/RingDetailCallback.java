/*
 * Handles the periodical lookup that a journal banner tap starts: the body is parsed into a
 * Periodical and, if the fragment still has an activity, AlbumDetailFragment opens it.
 */
package com.talmeria.fragment;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.Periodical;

import org.apache.http.Header;

class RingDetailCallback extends JsonResponseHandler<Periodical> {
	final RingItemClickListener3 parent;
	
	RingDetailCallback(RingItemClickListener3 parent){
		this.parent = parent;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String content, Periodical data) {
		if (parent.fragmentHolder.fragment.getMainActivity() == null)
			return;

		AlbumDetailFragment.open(parent.fragmentHolder.fragment
				.getMainActivity(), data);
	}

	/**
	 * Failures are dropped here without any message to the user.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable error, String content, Periodical data) {
	}

	@Override
	protected Periodical parseResponse(String content) throws Throwable {
		return Periodical.parsePeriodical(content);
	}
}
