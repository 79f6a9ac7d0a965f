/*
 * HTTP callback for lyric text. The raw response is returned unparsed as a String. On success, the
 * activity's parseLrc turns it into rows that are set on the given LrcView. Failures do nothing,
 * so the view keeps the rows it already had.
 */
package com.talmeria.activity;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.lrcview.LrcView;

import java.util.List;

import org.apache.http.Header;

class LyricLoadCallback extends JsonResponseHandler{
	final LrcView lrcView;
	final PlayerActivity activity;
	LyricLoadCallback(PlayerActivity activity, LrcView lrcView) {
		this.activity = activity;
		this.lrcView = lrcView;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String originResponse, Object obj) {
		// The Object-typed overrides only cast to String and delegate to the typed overloads
		// below.
		onSuccess(statusCode, headers, originResponse, (String) obj);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String originResponse, Object obj) {
		onFailure(statusCode, headers, error, originResponse, (String) obj);
	}

	protected Object parseRawResponse(String originHtml) throws Throwable {
		return parseResponse(originHtml);
	}

	public void onFailure(int statusCode, Header[] headers, Throwable error, String originResponse, String data) {
	}
	
	public void onSuccess(int statusCode, Header[] headers, String originResponse, String data) {
	
        // The list is raw-typed; its elements are whatever parseLrc returns, and setLrcRows must
        // accept that type.
        List list = activity.parseLrc(data);
        lrcView.setLrcRows(list);

	}
	
	protected String parseResponse(String response) throws Throwable{
		return response;
	}
}
