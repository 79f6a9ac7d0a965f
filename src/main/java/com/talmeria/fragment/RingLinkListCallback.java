/*
 * Loads the banner list into the shared items2 list and, when the fragment has an activity, shows
 * it.
 */
package com.talmeria.fragment;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.Banner;

import java.util.ArrayList;

import org.apache.http.Header;

class RingLinkListCallback extends JsonResponseHandler<ArrayList<Banner>> {
	final SearchHomeFragment fragment;
	final ArrayList<Banner> items2;
	
	RingLinkListCallback(SearchHomeFragment fragment, ArrayList<Banner> items2){
		this.fragment = fragment;
		this.items2 = items2;
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String response,
			ArrayList<Banner> ringLinks) {
		// The list is replaced before the activity check, so it is updated even when nothing is
		// redrawn.
		this.items2.clear();
		this.items2.addAll(ringLinks);
		
		if (this.fragment.getMainActivity() != null){
			this.fragment.showBanners(items2);
		}
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected ArrayList<Banner> parseResponse(String response)
			throws Throwable {
		return Banner.parseBannerList(response);
	}

	/**
	 * On failure items2 keeps its earlier banners.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable error, String response, ArrayList<Banner> ringLinks) {}
	
}
