/*
 * Handles the periodical-list response for AlbumCollectionFragment, working directly on its items,
 * adapter, views and page counter. parseResponse turns the raw JSON into a list through
 * Periodical.parsePeriodicalList. That list reaches onSuccess as the untyped obj and is cast back.
 * onFinish ends both the load-more and the refresh indicators.
 */
package com.talmeria.fragment;

import android.view.View;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.Periodical;

import java.util.ArrayList;

import org.apache.http.Header;

class AlbumLoadCallback extends JsonResponseHandler {
	final AlbumCollectionFragment owner;
	/**
	 * True for a refresh; the existing items are then cleared before the new page is added.
	 */
	final boolean append;
	AlbumLoadCallback(AlbumCollectionFragment owner,boolean append)
	{
		this.owner=owner;
		this.append=append;
	}
	

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString,
			Object obj) {
		ArrayList<Periodical> list = (ArrayList<Periodical>) obj;
		onLoadSuccess(statusCode, headers, responseString, list);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String errorResponse, Object obj) {
		ArrayList<Periodical> list = (ArrayList<Periodical>) obj;
		onLoadFailure(statusCode, headers, throwable, errorResponse, list);
	}

	@Override
	protected Object parseResponse(java.lang.String rawJsonData) throws Throwable {
		return parseList(rawJsonData);
	}

	@Override
	public void onFinish() {
		owner.loadMoreList.onLoadMoreComplete();
		owner.refreshList.onRefreshComplete();
		super.onFinish();
	}

	public void onLoadSuccess(int statusCode, Header[] headers,
			String responseString, ArrayList<Periodical> items) {
		// Nothing is touched once the fragment has no base activity.
		if(owner.getBaseActivity()==null) return;
		if (items == null || items.size() == 0) {
			// An empty page tags the list "false", which makes AlbumLoadMoreListener2 stop
			// requesting pages until a refresh clears the tag.
			owner.loadMoreList.setTag("false");
			if(owner.items.size()==0)
			{
				owner.emptyTipsLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (append) {
				owner.items.clear();

			}
			owner.items.addAll(items);
			owner.albumAdapter.notifyDataSetChanged();
			if(owner.items.size()==0)
			{
				owner.emptyTipsLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				owner.emptyTipsLayout.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		
	}

	public void onLoadFailure(int statusCode, Header[] headers,
			Throwable throwable, String errorResponse, ArrayList<Periodical> items) {
		// Undoes the increment made when the request was sent, so the next load asks for the same
		// page; a failed request for page 3 moves page from 4 back to 3.
		owner.page--;
		owner.emptyTipsLayout.setVisibility(View.VISIBLE);

	}

	protected ArrayList<Periodical> parseList(String rawJsonData) throws Throwable {
		return Periodical.parsePeriodicalList(rawJsonData);
	}

}
