/*
 * Shows a pageable list of songs fetched for one recommendation key and opens a tapped song in the
 * editor. launch() stores the key in the arguments and adds the fragment to the main root, and
 * onCreate reads it back. findViews and bindListeners set up the title bar and list, then loadData
 * attaches the adapter and asks for the first page. Each request is built by buildParams from the
 * key and a page number and sent to the music search URL, and parseList turns the reply into
 * songs. While loading, the item list is handed to the application as its ring list.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoro.libary.http.RequestParams;
import com.talmeria.activity.AbstractActivity;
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

public class HotSongFragment extends BaseSongListFragment<Music> {
	private TextView titleView;
	
	private String tag = HotSongFragment.class.getSimpleName();

	public static final String REC_KEY = "reckey";

	private ImageView backButton;
	private ImageView playerButton;

	private LinearLayout titleLayout;

	private String recKey;

	public static void launch(AbstractActivity activity, String recKey) {
		HotSongFragment fragment = new HotSongFragment();
		Bundle bundle = new Bundle();
		bundle.putString(REC_KEY, recKey);
		fragment.setArguments(bundle);
		activity.addFragment(fragment,
				R.id.main_root);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// launch() never puts a "key" entry, so on that path getSerializable returns null and the
		// list starts empty. A caller that stores a serialized list under "key" gets those songs
		// preloaded.
		items = (ArrayList<Music>) getArguments().getSerializable("key");
		if (items == null) {
			items = new ArrayList<Music>();
		}
		// The key read here is later sent as the "key" request parameter.
		recKey = getArguments().getString(
				REC_KEY);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public String getPageName() {
		return tag;
	}


	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {

		return inflater.inflate(R.layout.fg_search_music, container, false);

	}

	@Override
	protected void onRefreshChanged(boolean isRefreshing) {
		super.onRefreshChanged(isRefreshing);
		// Only the start of a refresh records this page's tag as the player's play page. The end
		// of a refresh adds nothing.
		if (isRefreshing) {
			TalmeRiaApplication.getInstance()
					.player.savePlayPage(context, tag);
		}
	}

	@Override
	protected void onLoadingChanged(boolean isLoading) {
		super.onLoadingChanged(isLoading);
		// When loading starts, the app's ring list is set to this page's items. The selected
		// category is cleared, and the cast on null picks the Periodical overload.
		if (isLoading) {
			TalmeRiaApplication.getInstance().setRingList(items);
			TalmeRiaApplication.getInstance().setSelectedCategory(
					(Periodical) null);
		}
	}

	
	@Override
	public void loadData() {
		// The adapter is built here, after findViews has set listView. loadPage(false) then
		// requests the first page.
		adapter = new CommonRingAdapter(getMainActivity(),
				R.layout.common_ring_item_content, items);
		listView.setAdapter(adapter);
		loadPage(false);
	}

	@Override
	protected void initViews(View view) {

	}

	@Override
	public void bindListeners() {
		// This uses playerButton and backButton, so findViews must run first, or these calls throw
		// NullPointerException.
		super.bindListeners();
		playerButton.setOnClickListener(new PlayerLaunchListener2(this));
		backButton.setOnClickListener(new DrawerClickListener(this));
	}
	

	@Override
	public void findViews(View source) {
		titleView = (TextView) source
				.findViewById(R.id.talmeria_main_title_textview1);
		titleView.setText("热门歌曲");
		backButton = (ImageView) source
				.findViewById(R.id.talmeria_main_title_left);
		backButton.setImageResource(R.drawable.main_title_back);

		playerButton = (ImageView) source
				.findViewById(R.id.talmeria_main_title_iamgeview1);
		playerButton.setImageResource(R.drawable.talmeria_mediaplayer_icon);
		titleLayout = (LinearLayout) source.findViewById(R.id.title_layout);
		titleLayout.setVisibility(View.VISIBLE);

		topRefreshList = (PullToTopRefreshListView) source.findViewById(R.id.ringslist);
		listView = (LoadMoreListView) topRefreshList.getRefreshableView();
		// The inner list scrolls by itself, not inside another scrolling view.
		listView.setScroll(false);
	}

	@Override
	protected RequestParams buildParams() {
		RequestParams params = new RequestParams();
		params.put("imageStyle", "@100w_100h_1e_1c.jpg");
		params.put("key", recKey);
		// Post-increment sends the current page, then advances the counter. With pageNo 1, this
		// request carries "1" and the next one carries "2".
		params.put("page", pageNo++ + "");
		return params;
	}

	@Override
	protected String getRequestUrl() {
		return AppConstants.getMusicSearchUrl();
	}

	@Override
	protected ArrayList<Music> parseList(String jsonString)
			throws Exception {
		ArrayList<Music> parsedList = null;
		// Any exception from parseMusicList propagates, as the throws clause allows.
		parsedList = Music.parseMusicList(jsonString);
		return parsedList;
	}

	@Override
	public void onItemSelected(Music ring) {
		// A failure to open the editor is logged and swallowed, so one bad item does not end the
		// page.
		try {
			TalmeRiaActivity.startEditor(getMainActivity(), ring, null);
		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}

	}

	@Override
	protected void onItemUpdated(Music updatedRing) {
		// Reports the updated song's type and id to the main activity's statistics, with an empty
		// extra value.
		getMainActivity().sendStatistics(updatedRing.type, updatedRing.id, "");
	}

	@Override
	public void onRefresh() {

		
	}

	/**
	 * Returns the same tag as getPageName.
	 */
	@Override
	protected String getExtraUrl() {
		return tag;
	}

}
