/*
 * Shows a pull-to-refresh list of Music items fetched from the original-list URL and paged by a
 * time cursor. The base list fragment runs the loading: it asks this class for the URL, the
 * request params and the parser, and calls onLoadStart and onLoadComplete around each load.
 * getRequestParams sends the createTime of the last loaded item, so each page continues after the
 * previous one. After a pull-down refresh, the loaded items become the application's ring list,
 * and the page is saved under tag for the player.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synoro.libary.http.RequestParams;
import com.talmeria.activity.TalmeRiaActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.adapter.UserRingAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.util.AppConstants;

import java.util.ArrayList;

public class AlbumRecommendDetailFragment extends BaseRingListFragment3<Music> {

	/**
	 * Simple class name, used as the page name, the current id and the saved play page, so all
	 * three stay equal.
	 */
	private String tag = AlbumRecommendDetailFragment.class.getSimpleName();

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public String getPageName() {
		return tag;
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return this.inflater.inflate(R.layout.fg_album_recommend_detail, container,
				false);
	}
	
	@Override
	protected void onLoadStart(boolean isPullDownRefresh) {
		super.onLoadStart(isPullDownRefresh);
		if (isPullDownRefresh) {
			// Only a pull-down refresh records this page with the player; loads of further pages
			// skip this.
			TalmeRiaApplication.getInstance().player.savePlayPage(context, tag);
		}
	}

	@Override
	protected void onLoadComplete(boolean isPullDownRefresh) {
		super.onLoadComplete(isPullDownRefresh);
		if (isPullDownRefresh) {
			// Hands the freshly refreshed items to the application as its ring list and clears the
			// selected category alongside it.
			TalmeRiaApplication.getInstance().setRingList(items);
			TalmeRiaApplication.getInstance().setSelectedCategory(null);
		}
	}
	
	@Override
	protected void initViews(View rootView) {
	}

	@Override
	public void bindListeners() {
		super.bindListeners();
	}

	@Override
	protected String getCurrentId() {
		return tag;
	}

	@Override
	public void findViews(View rootView) {
		refreshView = (PullToTopRefreshListView) rootView.findViewById(R.id.ringslist);
		loadMoreList = (LoadMoreListView) refreshView.getRefreshableView();
	}

	@Override
	public void loadData() {
		adapter = new UserRingAdapter(getMainActivity(),
				R.layout.user_ring_item_content, items);
		loadMoreList.setAdapter(adapter);
		loadData(false);
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("imageStyle", "@100w_100h_1e_1c.jpg");
		// Cursor: with items loaded, send the last item's createTime (a last item with createTime
		// 500 gives urlTime=500); with a null or empty list, start from the current time in
		// milliseconds.
		if(items!=null&&items.size()>=1){
			params.put("urlTime", ""
					+ items.get(items.size() - 1).createTime);
		}else{
			params.put("urlTime", "" + System.currentTimeMillis());
		}
		return params;
	}

	@Override
	protected String getRequestUrl() {
		return AppConstants.getOriginalListUrl();
	}

	@Override
	protected ArrayList<Music> parseRings(String result) throws Exception {
		return Music.parseOriginalList(result);
	}

	@Override
	public void setRing(Music music) {
		try {
			TalmeRiaActivity.startEditor(getMainActivity(), music, null);
		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}
	}

	@Override
	protected void cropRing(Music music) {
		getMainActivity().sendStatistics(music.type, music.id, "");
	}
	
	@Override
	public void onRefresh() {
	}
}
