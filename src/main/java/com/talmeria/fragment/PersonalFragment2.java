/*
 * Shows the logged-in user's own profile: a header with avatar, name, signature, sex and four
 * counters above a list of the user's original works fetched page by page from the server.
 * loadData reads the user from the application, fills the header, starts the avatar load and then
 * calls loadRings, whose requests are built from getRequestParams, getRequestUrl and fetchRings.
 * findViews has to run before loadData and bindListeners, because both dereference the views it
 * assigns. The package-private counter views, titleLayout, userInfo and scrollOffset are shared
 * with the listener and callback classes, which open follow lists and the avatar dialog, redraw
 * counters and fade the title bar while scrolling.
 */
package com.talmeria.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synoro.libary.http.RequestParams;
import com.synoro.libary.image.ImageRequest;
import com.synoro.libary.media.DisplayUtil;
import com.talmeria.activity.TalmeRiaActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.adapter.PersonalRingAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.model.User;
import com.talmeria.ui.AutoScrollTextView;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.ui.shapeimageview.CircularImageView;
import com.talmeria.util.AppConstants;

import java.io.File;
import java.util.ArrayList;

public class PersonalFragment2 extends RingListFragment2<Music> {

	public static final String RECORD_KEY = "reckey";
	/**
	 * Holds "PersonalFragment2", which loadData prefixes to the user id to form title.
	 */
	private String tag = PersonalFragment2.class.getSimpleName();
	/**
	 * Empty until loadData runs; it serves as both page name and playing key, so a user id of 42
	 * gives "PersonalFragment242".
	 */
	private String title = "";

	// header view part
	private View headerView;
	/**
	 * Package-private so AttentionCallback and FollowCallback can rewrite these counters after a
	 * follow list closes.
	 */
	TextView worksCountText, followedCountText, attentionCountText,
			followCountText;
	private AutoScrollTextView nameText, signatureText;
	private CircularImageView avatarView;
	/**
	 * Shared with ProfileScrollListener, which switches its background alpha between 0 and 255.
	 */
	RelativeLayout titleLayout;
	/**
	 * Set by loadData from the application; the listeners hand this same reference to the follow
	 * lists and the avatar dialog.
	 */
	User userInfo;

	// footer view part
	private View footerView;

	// title part
	private ImageView backIcon;
	private TextView titleText;
	private TextView sexText;
	private TextView attentionButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getPageName() {
		return title;
	}

	@Override
	protected String getPlayingKey() {
		return title;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View root = this.inflater.inflate(
				R.layout.fg_personal, container, false);
		return root;
	}

	@Override
	protected void onPlayStateChanged(boolean isStated) {
		super.onPlayStateChanged(isStated);
		if (isStated) {
			// When playback starts the title is saved as the play page, so the saved value carries
			// the user id.
			TalmeRiaApplication.getInstance().player.savePlayPage(context, title);
		}
	}

	@Override
	protected void onLoadStateChanged(boolean isLoaded) {
		super.onLoadStateChanged(isLoaded);
		if (isLoaded) {
			// Once a load finishes, the ring list is handed to the application and the selected
			// category is set to null.
			TalmeRiaApplication.getInstance().setRingList(rings);
			TalmeRiaApplication.getInstance().setSelectedCategory(
					(Periodical) null);
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void loadData() {
		// Each call builds and attaches a new PersonalRingAdapter over the inherited rings list,
		// so a reload after an avatar change rebinds the list.
		adapter = new PersonalRingAdapter(getMainActivity(),
				R.layout.user_ring_item_content, rings);
		loadMoreListView.setAdapter(adapter);

		// The user is read again from the application on every call, so data changed by the avatar
		// dialog is picked up; title depends on it.
		userInfo = getMainActivity().getApp().getUserInfo();
		title = tag + userInfo.id;

		worksCountText.setText(userInfo.musicCount + "\n作品");
		followedCountText.setText(userInfo.bePraiseCount + "\n被赞");
		attentionCountText.setText(userInfo.attentionCount + "\n关注");
		followCountText.setText(userInfo.beAttentionCount + "\n听众");
		nameText.setText(userInfo.nickname);
		signatureText.setText(userInfo.description);
		// Only "female" and "male" change sexText; any other value leaves the previous text in
		// place.
		if (userInfo.sex.equals("female")) {
			sexText.setText("女");
		} else if (userInfo.sex.equals("male")) {
			sexText.setText("男");
		}

		// The follow button is hidden on this screen every time the data loads.
		attentionButton.setVisibility(View.GONE);

		// 75 dp converted to pixels for the current screen density and used for both width and
		// height of the avatar request.
		int imageSize = DisplayUtil.dip2px(getMainActivity(), 75.0F);
		// The request is given a file in the app cache directory named after imageKeyHash, plus
		// the avatar URL and JPEG as compress format.
		ImageRequest request = new ImageRequest(new File(getMainActivity()
				.getCacheDir(), userInfo.imageKeyHash));
		request.setSize(imageSize, imageSize);
		request.setCompressFormat(Bitmap.CompressFormat.JPEG);
		request.setUrl(userInfo.avatarUrl);
		getMainActivity().getImageLoader().loadImage(request,
				avatarView);

		loadRings(false);
	}

	@Override
	protected void initViews(View rootView) {

	}

	@Override
	public void bindListeners() {
		super.bindListeners();
		// Only these two counters are clickable; each opens a follow list whose close callback
		// redraws all four.
		attentionCountText.setOnClickListener(new AttentionClickListener(this));
		followCountText.setOnClickListener(new FollowClickListener2(this));

		// Drives the title-bar fade; it replaces any scroll listener set on the list before.
		loadMoreListView.setOnScrollListener(new ProfileScrollListener(this));

		backIcon.setOnClickListener(new BackClickListener6(this));
		avatarView.setOnClickListener(new AvatarClickListener(this));
	}

	@Override
	public void findViews(View root) {
		refreshListView = (PullToTopRefreshListView) root
				.findViewById(R.id.ringslist);
		loadMoreListView = (LoadMoreListView) refreshListView
				.getRefreshableView();
		// Load-more and pull-to-refresh are both off, so paging only advances when loadRings
		// issues a request.
		loadMoreListView.setOnLoadMoreListener(null);
		refreshListView.setPullToRefreshEnabled(false);

		// Inflated with no parent so they can be attached to the ListView as header and footer.
		headerView = inflater.inflate(R.layout.fg_personal_header,
				null);
		footerView = inflater.inflate(R.layout.fg_personal_footer,
				null);

		// The header becomes list position 0, which ProfileScrollListener uses to tell whether it
		// is still on screen.
		loadMoreListView.addHeaderView(headerView);

		nameText = (AutoScrollTextView) root.findViewById(R.id.textView1);
		signatureText = (AutoScrollTextView) root.findViewById(R.id.textView2);

		titleLayout = (RelativeLayout) root
				.findViewById(R.id.mtitle_layout);
		// mutate gives this view its own drawable state, so setting alpha here and in
		// ProfileScrollListener leaves other users of the same background untouched; the title bar
		// starts fully transparent.
		titleLayout.getBackground().mutate().setAlpha(0);

		backIcon = (ImageView) root.findViewById(R.id.talmeria_main_title_left);
		backIcon.setImageResource(R.drawable.main_title_back);

		titleText = (TextView) root
				.findViewById(R.id.talmeria_main_title_textview1);
		titleText.setText("我的音乐");

		avatarView = (CircularImageView) root.findViewById(R.id.ringicon);
		sexText = (TextView) root.findViewById(R.id.personal_sex);
		attentionButton = (TextView) root
				.findViewById(R.id.personal_attention_btn);

		worksCountText = (TextView) root
				.findViewById(R.id.personal_works);
		followedCountText = (TextView) root
				.findViewById(R.id.personal_followed);
		attentionCountText = (TextView) root
				.findViewById(R.id.personal_attention);
		followCountText = (TextView) root
				.findViewById(R.id.personal_follow);
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("imageStyle", "@100w_100h_1e_1c.jpg");

		User user = getMainActivity().getApp().getUserInfo();
		// userId is added only when a user is logged in; otherwise the request is sent without it.
		if (user != null) {
			params.put("userId", user.id);
		}
		// Post-increment sends the current page and then advances it: a page of 1 sends "1" and
		// leaves 2 for the next request.
		params.put("page", "" + page++);
		return params;
	}

	@Override
	protected String getRequestUrl() {
		return AppConstants.getUserOriginalListUrl();
	}

	@Override
	protected ArrayList<Music> fetchRings(String content) throws Exception {
		// Parses the response body into Music items; any parse exception propagates to the caller.
		return Music.parseOriginalList(content);
	}

	@Override
	public void play(Music ring) {
		try {
			TalmeRiaActivity.startEditor(getMainActivity(), ring, null);
		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}
	}

	@Override
	protected void onRingChanged(Music ring) {
		// Reports the ring's type and id with an empty third argument.
		getMainActivity().sendStatistics(ring.type, ring.id,
				"");
	}

	@Override
	protected void hideEmptyView() {
		super.hideEmptyView();
		loadMoreListView.removeFooterView(footerView);
	}

	@Override
	protected void showEmptyView() {
		super.showEmptyView();
		// showEmptyView adds the footer and hideEmptyView removes it, so the footer only shows
		// while the list has no items.
		loadMoreListView.addFooterView(footerView);
	}

	/**
	 * Last scrollY seen by ProfileScrollListener while list position 1 is on top, used to tell
	 * whether the list moved further down.
	 */
	int scrollOffset = 0;

}
