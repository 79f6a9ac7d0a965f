/*
 * Shows a paged list of periodicals for the user id passed in the arguments, fetched by GET with
 * page, image style and user id. findViews must run before bindListeners and loadData, since both
 * use the views it assigns. loadData() builds the adapter over the shared items list and asks for
 * the first page. AlbumLoadCallback then fills items, while the refresh and load-more listeners
 * reset or advance the page field and the list's tag before calling loadData(boolean).
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synoro.libary.http.RequestParams;
import com.talmeria.adapter.AlbumAdapter2;
import com.talmeria.ku.R;
import com.talmeria.model.Periodical;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.util.AppConstants;

import java.util.ArrayList;

public class AlbumCollectionFragment extends BaseMainFragment {

	private LinearLayout titleLayout;
	private TextView titleText1;
	private TextView titleText2;
	private TextView subtitleText;
	ImageView backButton;
	RelativeLayout emptyTipsLayout;
	private TextView tipsText1;
	private TextView tipsText2;
	PullToTopRefreshListView refreshList;
	LoadMoreListView loadMoreList;
	private static final String ARG_KEY = "key";
	/**
	 * Next page number to request. loadData(boolean) sends it and then increments it,
	 * AlbumLoadCallback decrements it on failure, and a pull-to-refresh resets it to 1.
	 */
	protected int page = 1;
	/**
	 * Backing list handed to the adapter; AlbumLoadCallback clears it or adds each loaded page to
	 * it.
	 */
	ArrayList<Periodical> items = new ArrayList<Periodical>();

	private String userId;
	AlbumAdapter2 albumAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Read before super.onCreate; if no arguments were set, getArguments() is null and this
		// throws.
		userId = getArguments().getString(ARG_KEY);
		super.onCreate(savedInstanceState);

	}

	@Override
	public String getPageName() {
		return null;
	}
	@Override
	public void onRefresh() {

	}
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_user_collection_album, container, false);
	}

	@Override
	public void loadData() {
		albumAdapter = new AlbumAdapter2(this.getBaseActivity(), R.layout.album_item, items);
		loadMoreList.setAdapter(albumAdapter);

		loadData(false);
	}

	@Override
	protected void initViews(View view) {

	}

	@Override
	public void bindListeners() {
		 backButton.setOnClickListener(new AlbumBackClickListener(this));
		titleText1.setOnClickListener(new AlbumTitleClickListener(this));

		refreshList.setOnRefreshListener(new AlbumRefreshListener2(this));

		loadMoreList.setOnLoadMoreListener(new AlbumLoadMoreListener2(this));
	}

	@Override
	public void findViews(View view) {
		titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
		// A missing or unrecognised type value leaves the title layout at its inflated visibility.
		if (getArguments() != null) {
			String tag = getArguments().getString("type", "");
			if (tag.equals("me")) {
				titleLayout.setVisibility(View.GONE);
			} else if (tag.equals("other")) {
				titleLayout.setVisibility(View.VISIBLE);
			}
		}

		titleText1 = (TextView) view.findViewById(R.id.title_text1);
		titleText2 = (TextView) view.findViewById(R.id.title_text2);
		subtitleText = (TextView) view.findViewById(R.id.title_text3);

		backButton = (ImageView) view.findViewById(R.id.back_iv);
		
		titleText1.setText("他的期刊");
		titleText2.setVisibility(View.GONE);
		subtitleText.setVisibility(View.GONE);

		emptyTipsLayout = (RelativeLayout) view.findViewById(R.id.tips_layout);
		tipsText1 = (TextView) view.findViewById(R.id.tips_text1);
		tipsText1.setText("还没数据哦！");
		tipsText2 = (TextView) view.findViewById(R.id.tips_text2);

		tipsText2.setVisibility(View.GONE);

		refreshList = (PullToTopRefreshListView) view.findViewById(R.id.ringslist);
		loadMoreList = (LoadMoreListView) refreshList.getRefreshableView();

	}

	protected void loadData(boolean isRefresh) {
		
		RequestParams params = new RequestParams();
		// Post-increment: the first call sends page 1 and leaves page at 2.
		params.put("page", "" + page++);
		params.put("imageStyle", this.getBaseActivity().getImageStyle());
		params.put("userId", userId);
		// The callback gets isRefresh as its append flag, so a refresh clears the list contents
		// before the new page is added.
		this.getBaseActivity()
				.getHttpClient().get(context,
						AppConstants.getPraisePeriodicalListUrl(), params,
						new AlbumLoadCallback(this, isRefresh));
	}

}
