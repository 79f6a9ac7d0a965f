/*
 * Shows a paged list of the users who follow one given user, fetched from the follower-list URL.
 * newInstance stores that user in the arguments, and onCreate reads it back. loadData sends the
 * first page request and binds a FavoriteAdapter over the shared fans list, which
 * FansListResponseHandler appends to as pages arrive. The page counter moves forward on each
 * request and is moved back by the handler on failure. Avatar loads are held while the fragment is
 * not user-visible and replayed once it becomes visible.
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

public class FansFragment extends BaseMainFragment {

	interface FansListener {
		void onClose();
	}

	/**
	 * Shared with the adapter and appended to by the response handler. It is never cleared here,
	 * so pages pile up in the order their responses arrive.
	 */
	final ArrayList<User> fans = new ArrayList<User>();
	LoadMoreListView listView;
	FavoriteAdapter adapter;
	RelativeLayout emptyTips;
	/**
	 * Keys are weak, so a discarded view that gets garbage collected drops its queued request
	 * instead of being kept alive by this map.
	 */
	private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<RecyclingImageView, ImageRequest>();
	/**
	 * Number of the next page to request. loadFans sends the current value and then increments it,
	 * so after the first request it reads 2.
	 */
	protected int page = 1;

	private User fanUser;
	/**
	 * Set only through setListener and not stored in the arguments, so a fragment recreated from
	 * its arguments has a null listener, which onBackPressed checks for.
	 */
	FansListener listener;

	private TextView titleText;
	private ImageView backIcon;
	private Button confirmButton;
	private ImageView playIcon;

	public static final String ARG_KEY = "FKEY";

	public FansListener getListener() {
		return listener;
	}

	public void setListener(FansListener listener) {
		this.listener = listener;
	}

	public static FansFragment newInstance(User fanUser, FansListener listener) {

		FansFragment fragment = new FansFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_KEY, fanUser);
		fragment.setArguments(args);
		fragment.setListener(listener);

		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// A fragment built without newInstance has no arguments, so this line throws for it.
		fanUser = (User) b.get(ARG_KEY);
	}

	@Override
	public AbstractActivity getBaseActivity() {
		return getMainActivity();
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	@Override
	public AsyncHttpClient getPresenter() {
		return getMainActivity().getHttpClient();
	}

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_fans_pager, container, false);
	}

	@Override
	public void loadData() {
		// This only sends the request. The adapter below wraps the same fans list, so rows the
		// handler adds appear once it calls notifyDataSetChanged.
		loadFans();
		adapter = new FavoriteAdapter(context, R.layout.fg_fav_item, fans);
		adapter.setListener(new FansAvatarCallback(this));
		listView.setAdapter(adapter);
		setTitleText();
	}

	final void loadFans() {
		RequestParams params = new RequestParams();
		params.put("userId", fanUser.id);
		// Post-increment: the request carries, for example, page 1 while the field becomes 2. On
		// failure the handler decrements it, so the same page is asked for again.
		params.put("page", page++ + "");
		getPresenter().get(getMainActivity(),
				AppConstants.getFollowerUserListUrl(), params,
				new FansListResponseHandler(this));
	}

	@Override
	protected void initViews(View viewRoot) {

	}

	@Override
	public void bindListeners() {
		listView.setOnLoadMoreListener(new FansLoadMoreListener(this));
		playIcon.setOnClickListener(new FansPlayClickListener(this));
		backIcon.setOnClickListener(new FansBackClickListener(this));
	}



	@Override
	public boolean onBackPressed() {
		if (listener != null) {
			listener.onClose();
		}
		// The close callback fires before the default back handling, whatever super then returns.
		return super.onBackPressed();
	}

	@Override
	public void onRefresh() {

	}

	public void setTitleText() {
		titleText.setText("粉丝列表");

	}

	@Override
	public void findViews(View viewRoot) {
		listView = (LoadMoreListView) viewRoot.findViewById(R.id.fd_favlist);
		backIcon = (ImageView) viewRoot.findViewById(R.id.talmeria_main_title_left);
		backIcon.setImageResource(R.drawable.main_title_back);
		titleText = (TextView) viewRoot.findViewById(R.id.talmeria_main_title_textview1);
		emptyTips = (RelativeLayout) viewRoot.findViewById(R.id.tip_lay);

		confirmButton = (Button) viewRoot.findViewById(R.id.tip_btn);
		confirmButton.setVisibility(View.GONE);
		playIcon = (ImageView) viewRoot
				.findViewById(R.id.talmeria_main_title_iamgeview1);
		playIcon.setImageResource(R.drawable.talmeria_mediaplayer_icon);
	}

	// Loads right away while the fragment is active, otherwise queues the request
	void loadImage(final RecyclingImageView imageView,
			final ImageRequest imageRequest) {
		if (getUserVisibleHint()) {
			getMainActivity().getImageLoader().loadImage(imageRequest,
					imageView);
		} else {
			// A second call for the same view replaces its earlier queued request.
			pendingImages.put(imageView, imageRequest);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// This runs before super updates the hint, but flushPendingImages loads directly, so
			// it does not depend on getUserVisibleHint already being true.
			flushPendingImages();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void flushPendingImages() {
		for (RecyclingImageView imageView : pendingImages.keySet()) {
			getMainActivity().getImageLoader().loadImage(
					pendingImages.get(imageView), imageView);
		}
		// The map is cleared after the loop rather than inside it, so the key set is never changed
		// while it is being iterated.
		pendingImages.clear();
	}

	@Override
	public void onDestroy() {
		// Drops queued requests so nothing held for this fragment outlives it.
		pendingImages.clear();
		super.onDestroy();
	}
}
