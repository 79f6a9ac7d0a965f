/*
 * Shows a paged list of songs from a third-party search, keyed by a string passed in the fragment
 * arguments. start() packs that key into a Bundle and adds the fragment over the main root
 * container, and onCreate reads it back before the base class's onCreate runs. loadData installs
 * the adapter and asks for the first page, and for each page the overridden hooks supply the
 * request URL, the parameters and the response parser. When a page finishes loading, the loaded
 * items become the app's shared ring list.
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

public class RecordListFragment extends BaseSongListFragment<Music> {

	
	/**
	 * Bundle key under which start() stores the search key and onCreate reads it back.
	 */
	public static final String REC_KEY_EXTRA = "reckey";
	
	/**
	 * Simple class name, reused as the page name, as the extra URL part and as the page label
	 * saved with the player.
	 */
	private String tag = RecordListFragment.class.getSimpleName();
	
	
	private LinearLayout titleLayout;

	private TextView titleView ;
	
	private ImageView backButton ;

	private ImageView playerButton;
	
	private String recKey;
	
	/**
	 * Creates the fragment with the key in its arguments and adds it over the main_root container
	 * of the given activity.
	 */
	public static void start(AbstractActivity activity,String reckey){
		RecordListFragment f = new RecordListFragment();
		Bundle bundle = new Bundle();
		bundle.putString(REC_KEY_EXTRA, reckey);
		f.setArguments(bundle);
		activity.addFragment(f, R.id.main_root);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// getArguments() must be non-null here, so the fragment has to be created through start()
		// or with a Bundle that holds the key.
		recKey = bundle
				.getString(REC_KEY_EXTRA);
		super.onCreate(savedInstanceState);

	}

	@Override
	public String getPageName() {
		return tag;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_search_three, container, false);
	}
	
	
	@Override
	protected void onRefreshChanged(boolean finished) {
		super.onRefreshChanged(finished);
		// On a finished refresh, this page's tag is saved through the app's player.
		if(finished){
			 TalmeRiaApplication.getInstance().player.savePlayPage(context,tag);
		}
	}
	
	@Override
	protected void onLoadingChanged(boolean finished) {
		super.onLoadingChanged(finished);
		// After loading finishes, the whole items list is published as the app's ring list and the
		// selected category is cleared, so shared state points at this list and not at a category.
		if(finished){
			TalmeRiaApplication.getInstance().setRingList(items);
			TalmeRiaApplication.getInstance().setSelectedCategory((Periodical)null);
		}
	}

	@Override
	public void loadData() {
		// The adapter is built over the fragment's items list, and loadPage(false) then starts
		// loading into that same list.
		adapter = new CommonRingAdapter(getMainActivity(),R.layout.common_ring_item_content,items);
		listView.setAdapter(adapter);
		loadPage(false);
	}

	@Override
	protected void initViews(View rootView) {

	}

	@Override
	public void bindListeners() {
		super.bindListeners();
		// Base listeners are bound first; then the player icon opens PlayerActivity and the back
		// arrow returns to the previous screen.
		playerButton.setOnClickListener(new RecordOpenPlayerListener(this));
		backButton.setOnClickListener(new RecordBackListener(this));

	}

	@Override
	public void findViews(View rootView) {
		titleView = (TextView) rootView
				.findViewById(R.id.talmeria_main_title_textview1);
		titleView.setText("第三方数据");
		backButton = (ImageView) rootView.findViewById(R.id.talmeria_main_title_left);
		backButton.setImageResource(R.drawable.main_title_back);
		playerButton = (ImageView) rootView.findViewById(R.id.talmeria_main_title_iamgeview1);
		playerButton.setImageResource(R.drawable.talmeria_mediaplayer_icon);
		titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
		titleLayout.setVisibility(View.VISIBLE);
		// listView is not looked up on its own; it is the inner view of the pull-to-refresh
		// wrapper, so both fields refer to the same list.
		topRefreshList = (PullToTopRefreshListView) rootView
				.findViewById(R.id.ringslist);
		listView = (LoadMoreListView) topRefreshList.getRefreshableView();
		// The inner list scrolls by itself, not inside another scrolling view.
		listView.setScroll(false);
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	protected String getExtraUrl() {
		return tag;
	}

	@Override
	protected RequestParams buildParams() {
		// Each call uses up a page number: pageNo is sent and then incremented, so if pageNo is 1
		// this request carries page=1 and the next call sends page=2. Building parameters twice
		// for one request would therefore skip a page.
		RequestParams rp = new RequestParams();
		rp.put("imageStyle", "@100w_100h_1e_1c.jpg");
		rp.put("key", recKey);
		rp.put("page", pageNo++ + "");
		return rp;
	}

	@Override
	protected String getRequestUrl() {
		return AppConstants.getThreeSearchUrl();
	}
	

	@Override
	protected ArrayList<Music> parseList(String response) throws Exception {
		// Any exception from Music.parseThreeDataList passes straight to the caller of parseList.
		return Music.parseThreeDataList(response);
	}

	@Override
	public void onItemSelected(Music music) {
		// A failure to open the editor is logged and swallowed, so tapping an item that can't be
		// edited leaves the list as it was.
		try {

			TalmeRiaActivity.startEditor(getMainActivity(), music, null);

		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}
	}

	@Override
	protected void onItemUpdated(Music music) {
		// Each updated item sends one statistics event with its type and id and an empty third
		// value.
		getMainActivity().sendStatistics(music.type, music.id, "");
	}



}
