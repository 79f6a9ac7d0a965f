/*
 * Concrete ring list that pages through the music list endpoint, using the createTime of the last
 * loaded row as the cursor for the next page. It inflates its own layout, finds the
 * pull-to-refresh list, and builds the adapter in loadData before asking for the first page.
 * Selecting a row publishes the rows to the application and saves this fragment's tag as the
 * player's play page.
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
import com.talmeria.adapter.CropRingAdapter2;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.util.AppConstants;

import java.util.ArrayList;

public class CropRingListFragment extends BaseRingListFragment<Music> {

	/**
	 * Holds the class simple name "CropRingListFragment", which serves as both page name and tag
	 * name, so the play page saved in onVisibilityHint matches getTagName.
	 */
	private String tag = CropRingListFragment.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View createView(LayoutInflater inflater,
			ViewGroup container) {
		View view = inflater.inflate(R.layout.crop_ring_list_view,
				container, false);
		return view;
	}

	@Override
	public String getPageName() {
		return this.tag;
	}

	@Override
	public void findViews(View view) {
		// The load-more list is the refreshable view inside the pull-to-refresh wrapper, so both
		// fields point into one list.
		pullRefreshView = ((PullToTopRefreshListView) view
				.findViewById(R.id.ringslist));
		loadMoreListView = ((LoadMoreListView) pullRefreshView
				.getRefreshableView());
	}

	@Override
	protected RequestParams buildRequestParams() {
		RequestParams params = new RequestParams();
		params.put("imageStyle", "@100w_100h_1e_1c.jpg");
		params.put("type", "0");
		// The first page uses the current time as its cursor, and later pages use the last row's
		// createTime; a last row with createTime 1700 sends urlTime "1700".
		if ((items == null) || (items.size() < 1))
			params.put("urlTime", (System.currentTimeMillis() + ""));
		else
			params.put("urlTime", (items.get(-1 + items.size()).createTime + ""));
		return params;
	}

	@Override
	protected String getRequestUrl() {
		return AppConstants.getMusicListUrl();
	}

	@Override
	protected ArrayList<Music> parseList(String json) throws Exception {
		return Music.parseMusicList(json);
	}

	@Override
	public void onItemEdit(Music music) {
		try {
			TalmeRiaActivity.startEditor(this.getMainActivity(), music, null);
		} catch (Exception e) {
			// Editor start failures are only logged, and the user sees no message.
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}
	}

	@Override
	protected void initViews(View contentView) {
	}

	@Override
	protected void onVisibilityHint(boolean isVisible) {
		super.onVisibilityHint(isVisible);
		if (isVisible)
			TalmeRiaApplication.getInstance().player.savePlayPage(this.context, this.tag);
	}

	@Override
	protected void onLoadVisible(boolean isVisible) {
		super.onLoadVisible(isVisible);
		if (isVisible) {
			TalmeRiaApplication.getInstance().setRingList(items);
			TalmeRiaApplication.getInstance().setSelectedCategory(
					(Periodical) null);
		}
	}

	@Override
	public void loadData() {
		// Built from items just before the first request; requestPage with false appends to
		// whatever items already holds.
		this.listAdapter = new CropRingAdapter2(this.getMainActivity(),
				R.layout.crop_ring_item_content, this.items);
		loadMoreListView.setAdapter(this.listAdapter);
		this.requestPage(false);
	}

	@Override
	public void bindListeners() {
		super.bindListeners();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	protected void onItemPlay(Music music) {
		getMainActivity().sendStatistics(music.type, music.id, "");
	}

	@Override
	public String getTagName() {
		return this.tag;
	}
}
