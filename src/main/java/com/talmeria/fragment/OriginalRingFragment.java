/*
 * Lists Music items for the user id in the arguments, fetched page by page from the original
 * praise list URL and parsed by Music.parseOriginalList. The list handling is inherited; this
 * class supplies the layout, views, adapter, request URL and parameters, parser and item actions.
 * On a refresh it saves its page name with the player when loading starts. When that load
 * completes, it hands the loaded items to the application. findViews must run before loadData and
 * bindListeners, which use the list and back icon it assigns.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class OriginalRingFragment extends
		BaseRingListFragment3<Music> {
	/**
	 * Used as the page name, the current id and the name saved with the player, so these three
	 * stay equal.
	 */
	private String pageName = OriginalRingFragment.class.getSimpleName();
	private static final String ARG_KEY = "key";
	private ImageView backIcon;
	private TextView titleText;
	private RelativeLayout emptyTipsLayout;
	private TextView tipsText1;
	private TextView tipsText2;

	private String userId;

	public OriginalRingFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so arguments must be present or this throws.
		userId = getArguments().getString(ARG_KEY);
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getPageName() {
		return pageName;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_album_recommend_detail, container,
				false);
	}

	@Override
	protected void onLoadStart(boolean isRefresh) {
		super.onLoadStart(isRefresh);
		if (isRefresh) {
			TalmeRiaApplication.getInstance().player.savePlayPage(context, pageName);
		}
	}

	@Override
	protected void onLoadComplete(boolean isRefresh) {
		super.onLoadComplete(isRefresh);
		if (isRefresh) {
			// Publishes the refreshed items as the application's ring list and clears its selected
			// category; the cast gives null the Periodical type the call is resolved against.
			TalmeRiaApplication.getInstance().setRingList(items);
			TalmeRiaApplication.getInstance().setSelectedCategory(
					(com.talmeria.model.Periodical) null);
		}
	}

	@Override
	public void loadData() {
		adapter = new UserRingAdapter(this.getMainActivity(),
				R.layout.user_ring_item_content, items);
		loadMoreList.setAdapter(adapter);

		// The adapter is built over the inherited items list before the first page is requested.
		loadData(false);
	}

	@Override
	protected void initViews(View view) {

	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("imageStyle", "@100w_100h_1e_1c.jpg");
		params.put("userId", userId);
		// Post-increment: the request carries the current pageIndex, and the next call carries one
		// more.
		params.put("page", "" + pageIndex++);
		return params;
	}

	@Override
	protected String getRequestUrl() {
		return AppConstants.getOriginalPraiseListUrl();
	}

	@Override
	protected ArrayList<Music> parseRings(
			String rawJsonData) throws Exception {
		return Music.parseOriginalList(rawJsonData);
	}

	@Override
	public void findViews(View view) {
		titleText = (TextView) view
				.findViewById(R.id.talmeria_main_title_textview1);
		backIcon = (ImageView) view.findViewById(R.id.talmeria_main_title_left);
		backIcon.setBackgroundResource(R.drawable.main_title_back);
		titleText.setText("他的原创");
		
		
		emptyTipsLayout = (RelativeLayout) view.findViewById(R.id.tips_layout);
		tipsText1 = (TextView) view.findViewById(R.id.tips_text1);
		tipsText1.setText("还没数据哦！");
		tipsText2 = (TextView) view.findViewById(R.id.tips_text2);

		tipsText2.setVisibility(View.GONE);

		refreshView = (PullToTopRefreshListView) view
				.findViewById(R.id.ringslist);
		loadMoreList = (LoadMoreListView) refreshView.getRefreshableView();
	}
	@Override
	public void bindListeners() {
		super.bindListeners();
		backIcon.setOnClickListener(new OriginalBackClickListener(this));
	}
	@Override
	protected String getCurrentId() {
		return pageName;
	}

	@Override
	public void setRing(Music item) {
		// A failure to start the editor is logged and swallowed, leaving the user on this list.
		try {
			TalmeRiaActivity.startEditor(getMainActivity(), item, null);
		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}
	}

	@Override
	protected void cropRing(Music item) {
		// Reports the item's type and id with an empty third value.
		getMainActivity().sendStatistics(item.type, item.id, "");
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	protected void onListEmpty() {
		super.onListEmpty();
		emptyTipsLayout.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onListNotEmpty() {
		super.onListNotEmpty();
		emptyTipsLayout.setVisibility(View.GONE);
	}
}
