/*
 * Pages through a remote music list and shows it with a CommonRingAdapter, opening the editor when
 * an item is picked. loadData attaches the adapter to the items list and calls loadPage. The base
 * class uses getRequestUrl, buildParams and parseList to fetch and decode each page. buildParams
 * takes the createTime of the last loaded item as the paging cursor. On a clearing refresh or
 * load, the change hooks register the page with the player and pass items to the application.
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
import com.talmeria.adapter.CommonRingAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.util.AppConstants;

import java.util.ArrayList;

public class OnlineRingFragment extends BaseSongListFragment<Music> {

	private String tag = OnlineRingFragment.class.getSimpleName();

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

		return this.inflater.inflate(R.layout.fg_album_recommend_detail, container, false);
	}

	@Override
	protected void onRefreshChanged(boolean isClear) {
		super.onRefreshChanged(isClear);
		if (isClear) {
			// Records this page as the player's play page only when the list is cleared.
			TalmeRiaApplication.getInstance().player.savePlayPage(context, tag);
		}
	}

	@Override
	protected void onLoadingChanged(boolean isClear) {
		super.onLoadingChanged(isClear);
		if (isClear) {
			// Gives the current items to the application and resets the selected category. The
			// cast binds the null to the Periodical parameter.
			TalmeRiaApplication.getInstance().addRingList(items);
			TalmeRiaApplication.getInstance().setSelectedCategory((Periodical) null);
		}
	}

	@Override
	public void loadData() {
		adapter = new CommonRingAdapter(getMainActivity(),
				R.layout.common_ring_item_content, items);
		listView.setAdapter(adapter);
		// The adapter is attached before loadPage, so items filled by the load show through it.
		loadPage(false);
	}

	@Override
	protected void initViews(View view) {
	}

	@Override
	public void bindListeners() {
		super.bindListeners();
	}

	@Override
	public void findViews(View view) {
		topRefreshList = (PullToTopRefreshListView) view.findViewById(R.id.ringslist);
		listView = (LoadMoreListView) topRefreshList.getRefreshableView();
	}

	@Override
	protected RequestParams buildParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("imageStyle", "@100w_100h_1e_1c.jpg");
		requestParams.put("type", "0");
		// Uses the last item's createTime as the cursor for the next page. If the last item has
		// createTime 1500, urlTime is "1500". With no items, the current time in milliseconds is
		// sent instead.
		if (items != null && items.size() >= 1) {
			requestParams.put("urlTime", "" + items.get(items.size() - 1).createTime);
		} else {
			requestParams.put("urlTime", "" + System.currentTimeMillis());
		}
		return requestParams;
	}

	@Override
	protected String getRequestUrl() {
		return AppConstants.getMusicListUrl();
	}

	@Override
	protected ArrayList<Music> parseList(String data) throws Exception {
		return Music.parseMusicList(data);
	}

	@Override
	public void onItemSelected(Music ring) {

		// Exceptions from opening the editor are caught and logged, so the item click does not
		// throw.
		try {
			TalmeRiaActivity.startEditor(getMainActivity(), ring, null);

		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}

	}

	@Override
	protected void onItemUpdated(Music ring) {
		// Reports the item's type and id to the activity's statistics, with an empty third
		// argument.
		getMainActivity().sendStatistics(ring.type, ring.id, "");
	}

	@Override
	public void onRefresh() {

	}

	@Override
	protected String getExtraUrl() {
		return tag;
	}
}
