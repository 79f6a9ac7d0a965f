/*
 * Shows the album search results for one record key in a paged list with pull-to-refresh. launch()
 * puts the key in the fragment arguments and onCreate reads it back. findViews gets the refresh
 * wrapper and its inner list, bindListeners attaches AlbumRefreshListener and
 * AlbumLoadMoreListener to them, and loadData builds the adapter over albums and asks for the
 * first page. Every page goes through loadPage, whose AlbumDataCallback changes albums and the
 * adapter directly, so the views from findViews must exist before bindListeners and loadData use
 * them.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmeria.activity.AbstractActivity;
import com.talmeria.adapter.AlbumAdapter2;
import com.talmeria.ku.R;
import com.talmeria.model.Periodical;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.util.AppConstants;
import com.synoro.libary.http.RequestParams;

import java.util.ArrayList;

public class SearchAlbumFragment extends BaseMainFragment {
	public static final String RECORD_KEY = "reckey";

	/**
	 * Next page to request. loadPage sends the current value and then increments it,
	 * AlbumRefreshListener sets it back to 1, and a failed request steps it back by one.
	 */
	protected int page = 1;
	PullToTopRefreshListView refreshList;
	LoadMoreListView listView;

	/**
	 * The adapter is built over this same list object, and AlbumDataCallback clears it, fills it
	 * in place and then notifies the adapter, so the field must keep pointing at that one list.
	 */
	ArrayList<Periodical> albums = new ArrayList<Periodical>();
	AlbumAdapter2 adapter;
	private String recordKey;

	/**
	 * The key is stored under RECORD_KEY, which is the name onCreate(Bundle) reads back, so both must
	 * stay in step.
	 */
	public static void launch(AbstractActivity activity, String recordkey) {
		SearchAlbumFragment fragment = new SearchAlbumFragment();
		Bundle args = new Bundle();
		args.putString(RECORD_KEY, recordkey);
		fragment.setArguments(args);
		activity.showFragment(fragment, R.id.main_root);
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.recordKey = getArguments().getString(RECORD_KEY);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return this.inflater.inflate(R.layout.fg_search_album, container, false);
	}

	@Override
	public void loadData() {
		adapter = new AlbumAdapter2(getBaseActivity(), R.layout.album_item,
				albums);
		listView.setAdapter(adapter);
		loadPage(false);
	}

	@Override
	protected void initViews(View view) {

	}

	@Override
	public void bindListeners() {
		refreshList
				.setOnRefreshListener(new AlbumRefreshListener(this));
		listView.setOnLoadMoreListener(new AlbumLoadMoreListener(this));
	}

	@Override
	public void findViews(View view) {
		refreshList = (PullToTopRefreshListView) view
				.findViewById(R.id.ringslist);
		listView = (LoadMoreListView) refreshList.getRefreshableView();
	}

	protected void loadPage(boolean clean) {
		RequestParams params = new RequestParams();
		// Post-increment: the request carries the current value, for example "1", and page is 2 by
		// the time the callback runs.
		params.put("page", "" + page++);
		params.put("imageStyle", getBaseActivity().getImageStyle());
		params.put("key", this.recordKey);
		getBaseActivity().getHttpClient().get(context, AppConstants.getSearchAlbumUrl(), params,
				new AlbumDataCallback(this, clean));
	}

	@Override
	public void onRefresh() {
		
	}
	
}
