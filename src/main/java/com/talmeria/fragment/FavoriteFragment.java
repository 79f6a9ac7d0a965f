/*
 * Shows a paged list of users for one profile. newInstance puts the profile into the arguments,
 * onCreate reads it back, and loadData attaches a FavoriteAdapter over the items list and requests
 * the first page. Each loadPage call sends the profile id and a page number to the
 * attention-user-list URL and hands the reply to a ListLoadCallback. Image requests made while the
 * fragment is not visible to the user wait in a weak map until setUserVisibleHint(true). Pressing
 * back notifies the optional close listener before the base handling.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.AsyncHttpClient;
import com.synoro.libary.http.RequestParams;
import com.synoro.libary.image.ImageRequest;
import com.synoro.libary.ui.RecyclingImageView;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.adapter.FavoriteAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.User;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.util.AppConstants;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class FavoriteFragment extends BaseMainFragment{

	/**
	 * The Bundle key under which newInstance stores the profile; the read in onCreate(Bundle) uses the
	 * same key.
	 */
	public static final String ARG_KEY = "AKEY";
	/**
	 * Users shown in the list; this same list instance is handed to the FavoriteAdapter in
	 * loadData.
	 */
	final ArrayList<User> items = new ArrayList<User>();
	FavoriteAdapter adapter;
	User profile;
	private Button tipButton;
	TextView titleView;
	RelativeLayout tipLayout;
	private ImageView backButton;
	private ImageView playerIcon;
	LoadMoreListView listView;
	/**
	 * Held only in this field, not in the arguments Bundle; set by newInstance or setCloseListener
	 * and called from onBackPressed when non-null.
	 */
	CloseListener closeListener;
	/**
	 * Weak keys let an entry disappear once its view is no longer referenced elsewhere, so a
	 * discarded view is not loaded later.
	 */
	private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<RecyclingImageView, ImageRequest>();
	
	interface CloseListener{
		public void onClose();
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public AbstractActivity getBaseActivity() {
		return getMainActivity();
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}
	

	public CloseListener getCloseListener() {
		return closeListener;
	}
	
	

	public void setCloseListener(CloseListener closeListener) {
		this.closeListener = closeListener;
	}
	
	
	/**
	 * The profile travels in the arguments so onCreate can read it back, while the listener is set
	 * directly on the new instance.
	 */
	public static FavoriteFragment newInstance(User profile, CloseListener listener){
		FavoriteFragment fg = new FavoriteFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_KEY, profile);
		fg.setArguments(args);
		fg.setCloseListener(listener);
		return fg;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null, so the fragment should come from newInstance; profile
		// must be set before loadPage, which reads profile.id.
		profile = (User) getArguments().get(ARG_KEY);
	}
	
	@Override
    public AsyncHttpClient getPresenter() {
        // Requires an attached MainActivity host, because getMainActivity returns null when
        // detached.
        return getMainActivity().getHttpClient();
    }
	
	/**
	 * The cast throws ClassCastException if the host activity is not a MainActivity.
	 */
	public MainActivity getMainActivity(){
		return (MainActivity)getActivity();
	}
	
	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_fav_pager, container, false);
	}

	@Override
	public void loadData() {
		// A new adapter is built on each loadData call over the same items list, with a
		// CoverLoadCallback holding this fragment as its listener.
		adapter = new FavoriteAdapter(context, R.layout.fg_fav_item, items);
		adapter.setListener(new CoverLoadCallback(this));
		listView.setAdapter(adapter);
	    // The first call asks for page 1, since page starts at 1.
	    loadPage();
	}

	@Override
	protected void initViews(View v) {
		
	}

	@Override
	public void bindListeners() {
		// backButton and playerIcon come from findViews, so findViews must run before this method.
		listView.setOnLoadMoreListener(new FavoriteLoadMoreListener(this));
		backButton.setOnClickListener(new PlayClickListener3(this));
		playerIcon.setOnClickListener(new OpenPlayerClickListener3(this));
	}

	@Override
	public boolean onBackPressed() {
		// The close listener runs before the base back handling and whatever that returns.
		if(closeListener != null){
			closeListener.onClose();
		}
		return super.onBackPressed();
	}
	
	/**
	 * Starts at 1. Each request increments it after reading it, so pages go 1, 2, 3; a failed
	 * request steps it back.
	 */
	protected int page = 1;
	final void loadPage(){
		RequestParams p = new RequestParams();
		p.put("userId", profile.id);
        p.put("page", "" + page++);
        // The reply is handled by a new ListLoadCallback that holds this fragment.
        getPresenter().get(context, AppConstants.getAttentionUserListUrl(), p, new ListLoadCallback(this));
	}
	
	public void onListLoaded(){
	}

	@Override
	public void findViews(View content) {
		listView = (LoadMoreListView)content.findViewById(R.id.fd_favlist);
		
		backButton = (ImageView) content.findViewById(R.id.talmeria_main_title_left);
    	backButton.setImageResource(R.drawable.main_title_back);
    	
    	titleView = (TextView) content.findViewById(R.id.talmeria_main_title_textview1);
    	tipLayout = (RelativeLayout) content.findViewById(R.id.tip_lay);
		tipButton = (Button) content.findViewById(R.id.tip_btn);
		// Only the tip button is hidden; tipLayout keeps the visibility its layout gives it.
		tipButton.setVisibility(View.GONE);
		
    	playerIcon = (ImageView) content.findViewById(R.id.talmeria_main_title_iamgeview1);
    	playerIcon.setImageResource(R.drawable.talmeria_mediaplayer_icon);
	}
	// images requested while the fragment is not resumed wait until it becomes visible
	void loadImage(RecyclingImageView img, ImageRequest request){
    	// If getUserVisibleHint() is false, only the newest request is kept for each view, because put replaces the
    	// older one.
    	if(getUserVisibleHint()){
    		// Visible: the request goes straight to the activity's image loader.
    		getMainActivity().getImageLoader().loadImage(request, img);
    	}else{
    		pendingImages.put(img, request);
    	}
    }
	
	@Override
	public void setUserVisibleHint(boolean v) {
		// Queued loads are flushed only when becoming visible, and before the base call records
		// the new hint; turning hidden leaves the map as it is.
		if(v){
			flushPendingImages();
		}
		super.setUserVisibleHint(v);
	}
	
	private void flushPendingImages(){
		// Each queued request is replayed with its view; the map is cleared only after the loop,
		// since removing entries while iterating keySet would throw
		// ConcurrentModificationException.
		for(RecyclingImageView view : pendingImages.keySet()){
			getMainActivity().getImageLoader().loadImage(pendingImages.get(view), view);
		}
		pendingImages.clear();
	}
	
	@Override
	public void onDestroy() {
        // Drops queued requests so none are replayed after destruction.
        pendingImages.clear();
        super.onDestroy();
    }
}
