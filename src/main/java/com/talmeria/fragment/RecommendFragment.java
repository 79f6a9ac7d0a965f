/*
 * Shows a paged list of rings for a key passed in the arguments, built on BaseRingListFragment3.
 * show creates the fragment with the key and adds it to main_root, and onCreate takes any
 * preloaded list and the key before the base onCreate runs. Each request goes to the
 * original-search URL with the key, a fixed image style and the next page index, and replies are
 * parsed by Music.parseOriginalList. On the first load the play page is saved under the class's
 * simple name, and once that load completes the items become the application's ring list with no
 * category selected.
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
import com.talmeria.adapter.UserRingAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.util.AppConstants;

import java.util.ArrayList;

public class RecommendFragment extends BaseRingListFragment3<Music>{

	private String tag = RecommendFragment.class.getSimpleName();
	
	/**
	 * Only ARG_KEY is put into the arguments here, so onCreate finds nothing under "key" and
	 * starts with an empty list.
	 */
	public static void show(AbstractActivity activity, String key){
		RecommendFragment searchFragment = new RecommendFragment();
		Bundle args = new Bundle();
		args.putString(ARG_KEY, key);
		searchFragment.setArguments(args);
		activity.addFragment(searchFragment, R.id.main_root);
	}
	public static final String ARG_KEY = "reckey";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The list is read under "key", not ARG_KEY; when nothing is stored there, items starts as
		// an empty list.
		items = (ArrayList<Music>) getArguments().getSerializable("key");
		if(items == null){
			items = new ArrayList<Music>();
		}
		key = getArguments().getString(ARG_KEY);
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getPageName() {
		return tag;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_search_ring, container, false);
	}
	
	@Override
	protected void onLoadStart(boolean firstLoad) {
        super.onLoadStart(firstLoad);
        if(firstLoad) {
        	// Only the first load records this page as the play page; later pages leave it
        	// unchanged.
        	TalmeRiaApplication.getInstance().player.savePlayPage(context, tag);
        }
    }
	
	@Override
	protected void onLoadComplete(boolean firstLoad) {
        super.onLoadComplete(firstLoad);
        if(firstLoad) {
            // The application is given this same items list, and the null is typed as Periodical
            // in the category call.
            TalmeRiaApplication.getInstance().setRingList(items);
            TalmeRiaApplication.getInstance().setSelectedCategory((Periodical) null);
        }
    }
	
	@Override
	public void loadData() {
		// The adapter wraps items directly, and loadData(false) then sends the request.
		adapter = new UserRingAdapter(getMainActivity(), R.layout.user_ring_item_content, items);
		loadMoreList.setAdapter(adapter);
		loadData(false);
	}
	
	@Override
	protected void initViews(View search) {
		
	}
	
	
	@Override
	public void bindListeners() {
		super.bindListeners();
		// playerIcon and backButton must already be set by findViews.
		playerIcon.setOnClickListener(new SearchOpenPlayerListener(this));
		backButton.setOnClickListener(new SearchBackListener(this));
	}

	@Override
	protected String getCurrentId() {
		// The page name doubles as the current id.
		return tag;
	}
	
	private TextView titleView;
	private ImageView backButton;
	private LinearLayout titleLayout;
	private ImageView playerIcon;
	private String key;
	@Override
	public void findViews(View search) {
		titleView = (TextView) search.findViewById(R.id.talmeria_main_title_textview1);
		// Fixed title text for this page.
		titleView.setText("大师精选");
    	backButton = (ImageView) search.findViewById(R.id.talmeria_main_title_left);
    	backButton.setImageResource(R.drawable.main_title_back);
    	playerIcon = (ImageView) search.findViewById(R.id.talmeria_main_title_iamgeview1);
    	playerIcon.setImageResource(R.drawable.talmeria_mediaplayer_icon);
    	titleLayout = (LinearLayout)search.findViewById(R.id.title_layout);
    	titleLayout.setVisibility(View.VISIBLE);
    	refreshView = (PullToTopRefreshListView) search.findViewById(R.id.ringslist);
        loadMoreList = (LoadMoreListView) refreshView.getRefreshableView();
        // Scrolling is switched off on the inner list that refreshView wraps.
        loadMoreList.setScroll(false);
	}
	
	@Override
	protected RequestParams getRequestParams() {
        RequestParams p = new RequestParams();
        // Fixed image style value, sent unchanged.
        p.put("imageStyle", "@100w_100h_1e_1c.jpg");
        p.put("key", key);
        // pageIndex is sent and then advanced, so consecutive calls send n, n+1 and so on.
        p.put("page", "" + pageIndex++);
        return p;
    }
	@Override
	protected String getRequestUrl() {
		return AppConstants.getOriginalSearchUrl();
	}
	
	@Override
	protected ArrayList<Music> parseRings(String rawJsonData) throws Exception {
        return Music.parseOriginalList(rawJsonData);
    }
	
	@Override
	public void setRing(Music music) {
		// An Exception from starting the editor is logged rather than thrown.
		try {
			TalmeRiaActivity.startEditor(getMainActivity(), music, null);
		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}
	}
	
	@Override
    public void onRefresh() {
        
    }
	
	@Override
	protected void cropRing(Music music) {
		// Cropping only sends statistics with the ring's type and id and an empty third value.
		getMainActivity().sendStatistics(music.type, music.id, "");
	}
}
