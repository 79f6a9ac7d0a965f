/*
 * Shows one user's profile header above a list of that user's Music items. loadData first requests
 * the profile through PersonalInfoHandler. Only when the profile arrives does that handler fill
 * the header, set pageName and userInfo, and start the list load, so list requests and click
 * handlers run with a known user. The list is paged by a page counter, pull-to-refresh and
 * load-more are switched off, and a footer appears only while the list is empty. Package-private
 * fields are shared with the listener and handler classes, which read userInfo and write the
 * header views.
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
import com.talmeria.activity.MainActivity;
import com.talmeria.activity.TalmeRiaActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.adapter.UserRingAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.model.User;
import com.talmeria.ui.AutoScrollTextView;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.ui.shapeimageview.CircularImageView;
import com.talmeria.util.AppConstants;

import java.util.ArrayList;

public class PersonalFragment extends BaseRingListFragment3<Music> {

	/**
	 * Empty until the profile loads; after that it is tag plus the user id, used as the page name,
	 * the current id and the saved play page.
	 */
	String pageName = "";
	String tag = PersonalFragment.class.getSimpleName();

	public static final String RECKEY_ARG = "reckey";
	/**
	 * Null until PersonalInfoHandler stores the parsed profile; the follow listeners and the close
	 * callbacks read it.
	 */
	User userInfo = null;
	/**
	 * Last vertical scroll offset that ScrollListener saw while the first row after the header was
	 * on top.
	 */
	int lastScrollY = 0;

	private ImageView backButton;

	// header
	RelativeLayout titleBar;
	TextView musicView;
	AutoScrollTextView nameView;
	AutoScrollTextView signatureView;
	CircularImageView avatarView;
	TextView sexView;
	TextView followButton;
	TextView worksView;
	TextView followedView;
	TextView attentionView;
	TextView followersView;
	private String recKey;
	private View headerView;
	private View footerView;

	/**
	 * Creates the fragment with recKey as its argument and adds it over main_root itself; nothing
	 * is returned.
	 */
	public static void newInstance(MainActivity activity, String recKey) {
		PersonalFragment fragment = new PersonalFragment();
		Bundle args = new Bundle();
		args.putString(RECKEY_ARG, recKey);
		fragment.setArguments(args);
		activity.addFragment(fragment, R.id.main_root);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate. getArguments() is null unless the fragment was built through
		// newInstance.
		recKey = getArguments().getString(RECKEY_ARG);
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getPageName() {
		return pageName;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return this.inflater.inflate(R.layout.fg_personal, container, false);
	}

	@Override
	protected void onLoadStart(boolean isPullDownRefresh) {
		super.onLoadStart(isPullDownRefresh);
		if (isPullDownRefresh) {
			TalmeRiaApplication.getInstance().player.savePlayPage(context, this.pageName);
		}
	}

	@Override
	protected void onLoadComplete(boolean isPullDownRefresh) {
		super.onLoadComplete(isPullDownRefresh);
		if (isPullDownRefresh) {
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
		attentionView.setOnClickListener(new MessageClickListener(
				PersonalFragment.this));
		followersView
				.setOnClickListener(new GiftClickListener(PersonalFragment.this));
		loadMoreList
				.setOnScrollListener(new ScrollListener(PersonalFragment.this));
		backButton
				.setOnClickListener(new BackClickListener5(PersonalFragment.this));
		avatarView.setOnClickListener(new PlaceholderClickListener(
				PersonalFragment.this));
	}

	@Override
	protected String getCurrentId() {
		return this.pageName;
	}

	@Override
	public void findViews(View rootView) {
		refreshView = (PullToTopRefreshListView) rootView
				.findViewById(R.id.ringslist);
		loadMoreList = (LoadMoreListView) refreshView.getRefreshableView();
		// Neither reaching the end of the list nor pulling down starts a load here.
		loadMoreList.setOnLoadMoreListener(null);
		refreshView.setPullToRefreshEnabled(false);

		// Both are inflated without a parent; the header goes into the list now, while the footer
		// is kept for onListEmpty.
		headerView = inflater.inflate(R.layout.fg_personal_header, null);
		footerView = inflater.inflate(R.layout.fg_personal_footer, null);
		// Older ListView versions accept header views only before setAdapter, which loadData
		// calls.
		loadMoreList.addHeaderView(headerView);

		nameView = (AutoScrollTextView) rootView.findViewById(R.id.textView1);
		signatureView = (AutoScrollTextView) rootView.findViewById(R.id.textView2);
		titleBar = (RelativeLayout) rootView.findViewById(R.id.mtitle_layout);
		// mutate() gives this view its own drawable state, so the alpha set here and in
		// ScrollListener does not change other views that share the background. The bar starts
		// fully transparent.
		titleBar.getBackground().mutate().setAlpha(0);
		backButton = (ImageView) rootView.findViewById(R.id.talmeria_main_title_left);
		backButton.setImageResource(R.drawable.main_title_back);

		musicView = (TextView) rootView.findViewById(R.id.talmeria_main_title_textview1);
		avatarView = (CircularImageView) rootView.findViewById(R.id.ringicon);
		sexView = (TextView) rootView.findViewById(R.id.personal_sex);
		followButton = (TextView) rootView.findViewById(R.id.personal_attention_btn);
		worksView = (TextView) rootView.findViewById(R.id.personal_works);
		followedView = (TextView) rootView.findViewById(R.id.personal_followed);
		attentionView = (TextView) rootView.findViewById(R.id.personal_attention);
		followersView = (TextView) rootView.findViewById(R.id.personal_follow);
	}

	@Override
	public void loadData() {
		// The list request is not made here: loadUserInfo's handler calls loadData(false) after
		// the profile arrives.
		adapter = new UserRingAdapter(getMainActivity(), R.layout.user_ring_item_content, items);
		loadMoreList.setAdapter(adapter);
		loadUserInfo();
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("imageStyle", "@100w_100h_1e_1c.jpg");
		params.put("userId", recKey);
		// Post-increment sends the current page and then advances, so pageIndex 1 sends page=1 and
		// leaves 2.
		params.put("page", "" + pageIndex++);
		return params;
	}

	@Override
	protected String getRequestUrl() {
		return AppConstants.getUserOriginalListUrl();
	}

	@Override
	protected ArrayList<Music> parseRings(String result) throws Exception {
		return Music.parseOriginalList(result);
	}

	private void loadUserInfo() {
		RequestParams params = new RequestParams();
		params.put("id", recKey);
		getMainActivity().getHttpClient().get(getMainActivity(), AppConstants.getInfoUrl(),
				params, new PersonalInfoHandler(this));
	}

	@Override
	public void setRing(Music music) {
		try {
			TalmeRiaActivity.startEditor(getMainActivity(),
					music, null);
		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}

	}

	@Override
	protected void cropRing(Music music) {
		getMainActivity().sendStatistics(music.type, music.id, "");
	}

	/**
	 * followed true shows the followed text and a FollowClickListener, which unfollows; false
	 * shows the other text and an UnfollowClickListener, which follows. Each call replaces the
	 * listener, so the button toggles between the two.
	 */
	void updateFollowButton(TextView followButton, boolean followed) {
		if (followed) {
			followButton.setText("\u5df2\u5173\u6ce8");
			followButton.setOnClickListener(new FollowClickListener(
					PersonalFragment.this, followButton));
		} else {
			followButton.setText("\u52a0\u5173\u6ce8");
			followButton.setOnClickListener(new UnfollowClickListener(
					PersonalFragment.this, followButton));
		}
	}

	@Override
	protected void onListNotEmpty() {
		super.onListNotEmpty();
		// The footer is attached only while the list is empty and detached once items exist.
		loadMoreList.removeFooterView(footerView);
	}

	@Override
	protected void onListEmpty() {
		super.onListEmpty();
		loadMoreList.addFooterView(footerView);
	}

	@Override
	public void onRefresh() {
	}
}
