/*
 * Shows a general song list, type 1 from the music list URL, with no album; the base list fragment
 * drives loading while this class supplies the layout, request parameters, parsing and item
 * actions. Unlike AlbumDetailFragment it adds no header, footer or banner, keys the play page and
 * extra URL by its simple class name, and sets a null selected category.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmeria.activity.TalmeRiaActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.adapter.CommonRingAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.util.AppConstants;
import com.synoro.libary.http.RequestParams;

import java.util.ArrayList;

public class RecommendListFragment extends BaseSongListFragment<Music> {

	
	
	private String simpleName = RecommendListFragment.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getPageName() {
		return simpleName;
	}


	@Override
	public View createView(LayoutInflater li, ViewGroup parent) {
		// Reuses the album detail layout; only its ringslist view is looked up here.
		return inflater.inflate(R.layout.fg_album_recommend_detail, parent,
				false);
	}

	@Override
	protected void onRefreshChanged(boolean refresh) {
		super.onRefreshChanged(refresh);
		
		// Records the play page under the class simple name when refresh turns on.
		if(refresh){
			TalmeRiaApplication.getInstance().player
				.savePlayPage(context, simpleName);
		}
	}

	@Override
	protected void onLoadingChanged(boolean loading) {
		super.onLoadingChanged(loading);
		
		if(loading){
			
			// While loading, the application gets this fragment's items list and a null category.
			TalmeRiaApplication.getInstance().setRingList(items);
			TalmeRiaApplication.getInstance().setSelectedCategory(null);
			
		}
	}

	@Override
	public void loadData() {

		adapter = new CommonRingAdapter(getMainActivity(),
				R.layout.common_ring_item_content, items);
		listView.setAdapter(adapter);
		// load first page
		loadPage(false);
		
	}

	@Override
	protected void initViews(View rootView) {
		
	}
	@Override
	public void bindListeners() {
		super.bindListeners();
	
	}

	/**
	 * listView.reset() is never called here, unlike on the album page.
	 */
	@Override
	public void findViews(View rootView) {
		topRefreshList = (PullToTopRefreshListView) rootView
				.findViewById(R.id.ringslist);
		listView = (LoadMoreListView) topRefreshList
				.getRefreshableView();

	}

	@Override
	protected RequestParams buildParams() {
		RequestParams params = new RequestParams();
		params.put("imageStyle", "@100w_100h_1e_1c.jpg");
		params.put("type", "1");

		// urlTime is the paging cursor: an empty list sends the current time, otherwise the
		// createTime of the last loaded item, e.g. a last item created at 1000 sends "1000".
		if (items == null || items.size() < 1) {
			params.put("urlTime", "" + System.currentTimeMillis());
		} else {
			Music lastItem = items.get(items.size() - 1);
			params.put("urlTime", "" + lastItem.createTime);
		}
		return params;
	}

	@Override
	protected String getRequestUrl() {
		return AppConstants.getMusicListUrl();
	}

	@Override
	protected ArrayList<Music> parseList(String rawJsonResponse)
			throws Exception {
		return Music.parseMusicList(rawJsonResponse);
	}
	
	@Override
	public void onItemSelected(Music item) {
		
		try {
			// Passes null as the album; failures to start the editor are only logged.
			TalmeRiaActivity.startEditor(getMainActivity(), item, null);
		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}
	}

	@Override
	protected void onItemUpdated(Music item) {
		// Statistics carry an empty album id here.
		getMainActivity().sendStatistics(item.type, item.id, "");
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	protected String getExtraUrl() {
		// Same simple name as the play-page key.
		return simpleName;
	}
	

}
