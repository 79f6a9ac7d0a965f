/*
 * Handles the reply to one page request from SearchAlbumFragment. parseResponse turns the body
 * into a Periodical list, which onSuccess merges into the fragment's albums and adapter, while
 * onFailure steps the page counter back. The clean flag passed in by loadPage decides whether that
 * page replaces the list or is appended to it. An empty page sets the list view's tag to "false",
 * which AlbumLoadMoreListener reads as the end of the results, and onFinish ends both the
 * load-more and the pull-to-refresh indicators whatever the outcome.
 */
package com.talmeria.fragment;

import java.util.ArrayList;

import org.apache.http.Header;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.Periodical;

class AlbumDataCallback extends JsonResponseHandler {
	final SearchAlbumFragment fragment;
	final boolean clean;

	AlbumDataCallback(SearchAlbumFragment searchalbumfragment, boolean flag) {
		super();
		fragment = searchalbumfragment;
		clean = flag;
	}

	@Override
	public void onSuccess(int status, Header headers[], String content,
			Object result) {
		handleResult(status, headers, content, (ArrayList) result);
	}

	@Override
	public void onFailure(int status, Header headers[], Throwable throwable,
			String content, Object result) {
		handleFailure(status, headers, throwable, content, (ArrayList) result);
	}

	@Override
	protected Object parseResponse(String s) throws Throwable {
		return parseAlbums(s);
	}

	@Override
	public void onFinish() {
		fragment.listView.onLoadMoreComplete();
		fragment.refreshList.onRefreshComplete();
		super.onFinish();
	}

	public void handleResult(int status, Header headers[], String content,
			ArrayList<Periodical> list) {
		if (fragment.getBaseActivity() != null) {
			// A null or empty page marks the end of the results; on a clean refresh the list is
			// emptied, otherwise it is left as it is.
			if (list == null || list.size() == 0) {
				if (clean) {
					fragment.albums.clear();
					fragment.adapter.notifyDataSetChanged();
				}
				fragment.listView.setTag("false");
				return;
			}
			if (clean)
				fragment.albums.clear();
			fragment.albums.addAll(list);
			fragment.adapter.notifyDataSetChanged();
		}
	}

	public void handleFailure(int i, Header aheader[], Throwable throwable,
			String s, ArrayList<Periodical> albums) {
		// loadPage already advanced page when it sent the request, so stepping it back makes the
		// next load ask for the same page again; for example, page 3 is sent and page becomes 4,
		// then a failure brings it back to 3.
		fragment.page--;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	protected ArrayList<Periodical> parseAlbums(String content) throws Throwable {
		ArrayList<Periodical> albums = Periodical.parsePeriodicalList(content);
		return albums;
	}
}
