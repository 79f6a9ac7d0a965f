/*
 * Lists Music items for the user id in the arguments, fetched from the praise music list URL and
 * parsed by Music.parseMusicList, with list handling inherited. Paging uses a time cursor rather
 * than a page number: once items exist, each request carries the createTime of the last loaded
 * item. On a refresh it saves its tag with the player, then hands the items to the application as
 * the ring list with no selected category. findViews must run before loadData and bindListeners,
 * since they use listView and backIcon.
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
import com.talmeria.adapter.CommonRingAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.util.AppConstants;

import java.util.ArrayList;

public class RecommendDetailFragment extends
		BaseSongListFragment<Music> {

	private ImageView backIcon;
	private TextView titleText;
	private static final String ARG_KEY = "key";
	/**
	 * Serves as the page name, the extra URL value and the name saved with the player.
	 */
	private String tag = RecommendDetailFragment.class.getSimpleName();

	private RelativeLayout emptyTipsLayout;

	private TextView tipsText1;
	private TextView tipsText2;

	private String userId;

	public RecommendDetailFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments must be present before super.onCreate runs, or this throws.
		userId = getArguments().getString(ARG_KEY);
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getPageName() {
		return tag;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_album_recommend_detail, container,
				false);
	}

	@Override
	protected void onRefreshChanged(boolean isRefresh) {
		super.onRefreshChanged(isRefresh);
		if (isRefresh) {
			TalmeRiaApplication.getInstance().player.savePlayPage(context, tag);
		}
	}

	@Override
	protected void onLoadingChanged(boolean isRefresh) {
		super.onLoadingChanged(isRefresh);
		if (isRefresh) {
			TalmeRiaApplication.getInstance().setRingList(items);
			TalmeRiaApplication.getInstance().setSelectedCategory(
					(com.talmeria.model.Periodical) null);
		}
	}

	@Override
	public void loadData() {
		adapter = new CommonRingAdapter(this.getMainActivity(),
				R.layout.common_ring_item_content, items);

		listView.setAdapter(adapter);

		// The adapter is built over the inherited items list before the first page is requested
		// without the refresh flag.
		loadPage(false);
	}

	@Override
	protected void initViews(View view) {

	}

	@Override
	protected RequestParams buildParams() {

		RequestParams params = new RequestParams();
		params.put("imageStyle", "@100w_100h_1e_1c.jpg");
		// A fixed type "0" and image style go with every request.
		params.put("type", "0");
		params.put("userId", userId);

		// With no items yet, the cursor is the current time in milliseconds. Otherwise it is the
		// last item's createTime; a last item created at 5000 gives urlTime "5000".
		if (items == null || items.size() < 1) {
			params.put("urlTime", "" + System.currentTimeMillis());
		} else {
			params.put("urlTime",
					"" + items.get(items.size() - 1).createTime);
		}
		return params;
	}

	@Override
	protected String getRequestUrl() {
		return AppConstants.getPraiseMusicListUrl();
	}

	@Override
	protected ArrayList<Music> parseList(
			String rawJsonData) throws Exception {
		return Music.parseMusicList(rawJsonData);
	}

	@Override
	protected void onItemUpdated(Music item) {
		// Sends the item's type and id with an empty third value.
		getMainActivity().sendStatistics(item.type, item.id, "");
	}

	@Override
	public void onItemSelected(Music item) {
		try {
			// A failure to start the editor is logged and swallowed.
			TalmeRiaActivity.startEditor(getMainActivity(), item, null);
		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}
	}

	@Override
	protected String getExtraUrl() {
		return tag;
	}

	@Override
	public void findViews(View view) {
		titleText = (TextView) view
				.findViewById(R.id.talmeria_main_title_textview1);
		backIcon = (ImageView) view.findViewById(R.id.talmeria_main_title_left);
		backIcon.setImageResource(R.drawable.main_title_back);
		titleText.setText("他的音乐");
		
		emptyTipsLayout = (RelativeLayout) view.findViewById(R.id.tips_layout);
		tipsText1 = (TextView) view.findViewById(R.id.tips_text1);
		tipsText1.setText("还没数据哦！");
		tipsText2 = (TextView) view.findViewById(R.id.tips_text2);

		tipsText2.setVisibility(View.GONE);

		topRefreshList = (PullToTopRefreshListView) view
				.findViewById(R.id.ringslist);
		listView = (LoadMoreListView) topRefreshList.getRefreshableView();
	}
	@Override
	public void bindListeners() {
		super.bindListeners();
		backIcon.setOnClickListener(new RecommendBackClickListener(this));
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	protected void onLoadStart() {
		super.onLoadStart();
		// Shows the tips layout after the inherited start handling; onLoadEnd hides it again.
		emptyTipsLayout.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onLoadEnd() {
		super.onLoadEnd();
		emptyTipsLayout.setVisibility(View.GONE);
	}
}
