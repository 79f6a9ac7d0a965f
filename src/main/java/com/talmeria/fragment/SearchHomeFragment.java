/*
 * Discover screen: a list of mixed items loaded from the discover URL, topped by a banner
 * carousel, with row actions for playing, downloading, editing, setting a ringtone and liking.
 * loadData builds the SearchAdapter over items, requests the list through RingListCallback and
 * then the banners through RingLinkListCallback; showBanners builds the carousel pages and dots
 * from a banner list. A broadcast receiver registered in onCreate follows the player's start, end
 * and error actions to redraw the list or warn the user. Downloads, likes and music-info lookups
 * go through the activity's HTTP client with callback objects that are given this fragment, and
 * player jumps and stops are sent as broadcasts.
 */
package com.talmeria.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.RequestParams;
import com.synoro.libary.image.ImageRequest;
import com.synoro.libary.ui.RecyclingImageView;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.activity.TalmeRiaActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.adapter.SearchAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.Banner;
import com.talmeria.model.BaseItem;
import com.talmeria.model.Music;
import com.talmeria.model.User;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.RingActionMenu;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.util.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SearchHomeFragment extends BaseMainFragment {
	/**
	 * Passed through playOrDownload, editOrDownload and downloadRingtone to RingDownloadCallback;
	 * onAction takes the Music item the action is for.
	 */
	public interface RingActionCallback {
		public abstract void onAction(Music paramMusic);
	}

	/**
	 * Keeps currentPage and the dot row in step with the pager: on each selection the chosen dot
	 * gets the focused drawable and every other dot gets the normal one.
	 */
	private final class BannerPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// autoScrollStep also moves currentPage, and both go through the same AtomicInteger.
			currentPage.getAndSet(position);
			for (int i = 0; i < dots.length; i++) {
				dots[position].setBackgroundResource(R.drawable.dot_focused);
				if (position != i) {
					dots[i].setBackgroundResource(R.drawable.dot_normal);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		BannerPageChangeListener() {
		}
	}

	/**
	 * Pages one inflated view per banner, with view i showing banners.get(i), so both lists must
	 * be the same length and order, as showBanners builds them. The page object is the view
	 * itself, and isViewFromObject relies on that.
	 */
	final class BannerPagerAdapter extends android.support.v4.view.PagerAdapter {

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) views.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			View currentView;
			currentView = (View) views.get(arg1);
			AbstractActivity activity = getMainActivity();
			if (activity != null) {
				final Banner banner = (Banner) banners.get(arg1);
				final RecyclingImageView imageView = (RecyclingImageView) currentView
						.findViewById(R.id.cimage);
				// Same 720:300 ratio as showBanners, so a width of 1080 gives a height of 450 and
				// 480 gives 200; the int cast drops any fraction.
				int height = (int) ((float) width / 720F * 300F);
				android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) imageView
						.getLayoutParams();
				params.width = width;
				params.height = height;
				imageView.setLayoutParams(params);
				// The image file is named by banner.imageKey under the activity's cache dir, and
				// the loader gets both that file and the banner URL along with the target size.
				ImageRequest imageRequest = new ImageRequest(new File(activity.getCacheDir(), banner.imageKey));
				imageRequest.setSize(width, height);
				imageRequest.setCompressFormat(Bitmap.CompressFormat.JPEG);
				imageRequest.setUrl(banner.imageUrl);
				imageRequest.setDefaultImage(R.drawable.alnum_default);
				activity.getImageLoader().loadImage(imageRequest, imageView);
				// The click listener and the addView at index 0 run only when an activity exists;
				// without one the view is returned without being added to the pager.
				currentView.setOnClickListener(new RingItemClickListener3(this, banner));
				((ViewPager) arg0).addView(currentView, 0);

			}
			return currentView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so an identity check is enough to
			// match the two.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// One inflated view per banner, so this is also the number of banners shown.
			return views.size();
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		/**
		 * Reads the screen width once, so getMainActivity() must return an activity at this point;
		 * showBanners returns early when it is null, before it creates this adapter.
		 */
		public BannerPagerAdapter(ArrayList<Banner> banners, List<View> views) {
			this.views = null;
			this.views = views;
			this.banners = banners;
			width = getMainActivity().getScreenWidth();
		}
		
		final SearchHomeFragment fragment = SearchHomeFragment.this;
		private List<View> views;
		private ArrayList<Banner> banners;
		private int width;
	}

	/**
	 * Turns the player's broadcasts into UI changes: start and end set playing and redraw the
	 * list, and an error shows a short toast (duration 0 is LENGTH_SHORT).
	 */
	private class PlayStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.talmeria.player.action.PLAY_START".equals(intent
					.getAction())) {
				playing = true;
				adapter.notifyDataSetChanged();
			} else if ("com.talmeria.player.action.PLAY_END".equals(intent
					.getAction())) {
				playing = false;
				adapter.notifyDataSetChanged();
			} else if ("com.talmeria.player.action.PLAY_ERROR".equals(intent
					.getAction())) {
				Toast.makeText(context, "播放出错，请检查网络！", 0).show();
			}
		}

		PlayStateReceiver() {
			super();
		}
	}

	private static final int SCROLL_STEP = 4;
	private static final int SPAN = 5;
	private View bannerHeader;
	ViewPager bannerPager;
	private LinearLayout dotContainer;
	private ImageView[] dots;
	private ImageView leftIcon;
	private ImageView mediaIcon;
	private MainActivity mainActivity;
	private static final int MAX_ITEMS = 5;
	private ImageView searchIcon;
	private TextView titleText;
    private String title;
    private static final int LIMIT = 5;
	protected SearchAdapter<BaseItem> adapter;
	TalmeRiaApplication app;
	/**
	 * Index of the banner page in view; page selection sets it, and autoScrollStep advances it and
	 * wraps it back to 0.
	 */
	AtomicInteger currentPage;
	final Handler handler;
	protected LoadMoreListView listView;
	/**
	 * The same list object is handed to the adapter in loadData and scanned by setPlaylist, so it
	 * should be changed in place rather than replaced.
	 */
	protected ArrayList<BaseItem> items;
	Map<String, ImageView> imageViews;
	Map<String, String> extras;
	protected PullToTopRefreshListView refreshList;
	private PlayStateReceiver receiver;
	boolean autoScroll;
	boolean firstLoad;
	/**
	 * Set by PlayStateReceiver when the player starts or ends.
	 */
	boolean playing;

	/**
	 * Page tracking starts at 0 and auto-scroll is on; the receiver is created in onCreate(Bundle) and
	 * removed in onDestroy().
	 */
	public SearchHomeFragment() {
		playing = false;
		autoScroll = true;
		currentPage = new AtomicInteger(0);
		handler = new FragmentMessageHandler(this);
		// The simple class name serves both as this page's name and as the page that trackView
		// saves with the player.
		title = com.talmeria.fragment.SearchHomeFragment.class.getSimpleName();
		items = new ArrayList<BaseItem>();
		imageViews = new HashMap();
		extras = new HashMap();
		// app stays null until onCreate sets it.
		app = null;
		firstLoad = true;
		receiver = null;
	}

	/**
	 * Both base-class accessors return the cached MainActivity, so code working through
	 * BaseMainFragment gets the same instance.
	 */
	@Override
	public AbstractActivity getBaseActivity() {
		return getMainActivity();
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	/**
	 * Opens a SearchResultFragment in main_root, with the keyword passed under the argument key
	 * "keyword".
	 */
	void openSearch(String keyword) {
		SearchResultFragment searchResult = new SearchResultFragment();
		Bundle args = new Bundle();
		args.putString("keyword", keyword);
		searchResult.setArguments(args);
		getMainActivity().showFragment(searchResult, R.id.main_root);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = TalmeRiaApplication.getInstance();
		receiver = new PlayStateReceiver();
		// The filter lists the same three actions that PlayStateReceiver checks, so an action
		// added to one must also be added to the other.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talmeria.player.action.PLAY_START");
		filter.addAction("com.talmeria.player.action.PLAY_END");
		filter.addAction("com.talmeria.player.action.PLAY_ERROR");
		// Registered here and unregistered in onDestroy(); those two calls must stay paired.
		context.registerReceiver(receiver, filter);
	}

	@Override
	public void onResume() {
		if (adapter != null || adapter.getCount() > 0)
			adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public String getPageName() {
		return title;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return this.inflater.inflate(R.layout.fg_search_home, container, false);
	}

	/**
	 * Saves this page's title with the player only when autoTrack is true; with false it does
	 * nothing.
	 */
	void trackView(boolean autoTrack) {
		if (autoTrack) {
			TalmeRiaApplication.getInstance().player.savePlayPage(context, title);
		}
	}

	/**
	 * With changesource true, it replaces the application's ring list with the Music entries of
	 * items whose source matches none of the four keys, in list order, and clears the selected
	 * category. Non-Music items are skipped, and with false nothing changes.
	 */
	void setPlaylist(boolean changesource) {
		if (changesource) {
			ArrayList<Music> musics = new ArrayList<Music>();
			for (int i = 0; i < items.size(); i++) {
				if (!(items.get(i) instanceof Music))
					continue;
				Music m = (Music) items.get(i);
				// m.source must not be null here, because equals is called on it.
				if (!m.source.equals(Music.keyRing)
						&& !m.source.equals(Music.keyAlbum)
						&& !m.source.equals(Music.keyMusic)
						&& !m.source.equals(Music.keyThreeData)) {
					musics.add(m);
				}
			}
			TalmeRiaApplication.getInstance().setRingList(musics);
			TalmeRiaApplication.getInstance().setSelectedCategory(null);
		}
	}

	@Override
	public void loadData() {
		// The adapter wraps items directly, so changes made to items in place show up after
		// notifyDataSetChanged.
		adapter = new SearchAdapter<BaseItem>(getMainActivity(),items);
		listView.setAdapter(adapter);
		// clean is passed as true to RingListCallback, and the keyword is null, so no key
		// parameter is sent.
		loadRings(true, true, AppConstants.getDiscoverUrl(), null);
		// initBanner needs bannerHeader, which initViews inflated and added as the list header.
		initBanner(bannerHeader);
	}

	@Override
	protected void initViews(View view) {
		mediaIcon = (ImageView) view
				.findViewById(R.id.talmeria_main_title_iamgeview1);
		searchIcon = (ImageView) view
				.findViewById(R.id.talmeria_main_title_iamgeview2);
		titleText = (TextView) view
				.findViewById(R.id.talmeria_main_title_textview1);
		leftIcon = (ImageView) view.findViewById(R.id.talmeria_main_title_left);
		titleText.setText("发现");
		mediaIcon.setImageResource(R.drawable.talmeria_mediaplayer_icon);
		searchIcon.setImageResource(R.drawable.cutting_search);
		leftIcon.setImageResource(R.drawable.main_title_periodical);

		refreshList = (PullToTopRefreshListView) view
				.findViewById(R.id.ringslist);
		listView = (LoadMoreListView) refreshList.getRefreshableView();

		// Load-more is ended and the tag is set to "false" before any data arrives; on the album
		// list that same tag means there are no more pages.
		listView.onLoadMoreComplete();
		listView.setTag("false");

		// Inflated with no parent and added as a list header; on older Android releases a ListView
		// accepts header views only before setAdapter is called.
		bannerHeader = inflater.inflate(R.layout.album_banner, null);
		listView.addHeaderView(bannerHeader);
	}

	@Override
	public void bindListeners() {

		leftIcon.setOnClickListener(new SearchHomeLeftClickListener(this));

		mediaIcon.setOnClickListener(new OpenPlayerClickListener2(this));

		searchIcon.setOnClickListener(new PickerClickListener(this));

		// Pull-to-refresh is turned off on this screen, but onRefresh still reloads the list when
		// it is called directly.
		refreshList.setPullToRefreshEnabled(false);
		listView.setOnLoadMoreListener(new LoadMoreHandler(this));
		

		// One listener handles all five listed row-button ids.
		listView.setOnItemButtonClickListener(new RingItemChildClickListener(this),
				R.id.ring_item_setring, R.id.ring_item_download,
				R.id.ring_item_crop, R.id.ring_item_share,
				R.id.ring_item_like);

		listView.setItemClickListener(new SlideItemExpandListener(this));
		listView.setExpandListener(new SlideItemStateListener(this));
		// adapter is assigned only in loadData, so loadData must run before bindListeners.
		adapter.setListener(new RingItemHighlighter(this));
	}

	/**
	 * The pressed or normal like drawable is chosen from item.praised alone.
	 */
	public void updateLikeIcon(BaseItem item, TextView textView, boolean anim) {
		if (item.praised) {
			showLikePressed(textView);
		} else {
			showLikeNormal(textView);
		}
	}

	/**
	 * With no logged-in user it opens LoginFragment3 and returns without changing anything.
	 * Otherwise it flips praised and redraws the icon first, then posts to the praise or unpraise
	 * URL for the new state, and RingLikeCallback gets the item and the view.
	 */
	void toggleLike(final TextView textView, final BaseItem item,
			int position) {

		User user = getMainActivity().getApp().getUserInfo();
		if (user != null) {
			item.praised = !item.praised;
		} else {
			LoginFragment3 loginfragment = new LoginFragment3();
			loginfragment
					.setCallback(new SearchLoginCallbackImpl(SearchHomeFragment.this));
			getMainActivity().showFragment(loginfragment, R.id.main_root);
			return;
		}
		updateLikeIcon(item, textView, true);
		RequestParams params = new RequestParams();
		params.put("relationId", item.id);
		// Maps the source to a relation code: 2 for albums, 1 for originals and 0 for music, so an
		// albumsKey item sends relation "2". Any other source keeps -1 and that is still sent,
		// while third-party items return before any request is made.
		int relation = -1;
		if (item.source.equals(Music.albumsKey))
			relation = 2;
		else if (item.source.equals(Music.originalsKey))
			relation = 1;
		else if (item.source.equals(Music.musicsKey))
			relation = 0;
		else if (item.source.equals(Music.threeDataKey)) {
			return;
		}
		params.put("relation", "" + relation);
		if (user != null)
			params.put("userId", user.id);

		String url = AppConstants.getPraiseUrl();
		// praised was already flipped above, so true now means a like request and false an unlike
		// request.
		if (!item.praised)
			url = AppConstants.getUnpraiseUrl();

		getMainActivity().getHttpClient().post(getMainActivity(), url, params,
				new RingLikeCallback(this, item, textView));
	}

	private void showLikeNormal(TextView textView) {
		Drawable drawable = getMainActivity().getResources().getDrawable(
				R.drawable.list_item_like_normal);
		// setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws using the drawable's
		// own bounds, so they are set to its minimum size first; the drawable is placed above the
		// text.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, drawable, null, null);
	}

	private void showLikePressed(TextView textView) {
		Drawable drawable = getMainActivity().getResources().getDrawable(
				R.drawable.list_item_like_pressed);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, drawable, null, null);
	}

	/**
	 * Always sends the image-style parameters, and adds key only for a non-empty keyword; clean
	 * and keyword are passed on to RingListCallback.
	 */
	protected void loadRings(final boolean firstPage, final boolean clean,
			String url, final String keyword) {
		RequestParams params = new RequestParams();
		params.put("pstyle", getMainActivity().getImageStyle());
		params.put("mstyle", "@100w_100h_1e_1c.jpg");
		params.put("ostyle", "@100w_100h_1e_1c.jpg");
		if (!TextUtils.isEmpty(keyword))
			params.put("key", keyword);

		getMainActivity().getHttpClient().get(getMainActivity(), url, params,
				new RingListCallback(this, clean, keyword));
	}

	/**
	 * Caches the first non-null result of getActivity(). Before the fragment is attached the field
	 * stays null and the lookup is retried on the next call; once set, it is never cleared.
	 */
	public MainActivity getMainActivity() {
		if (mainActivity == null)
			mainActivity = (MainActivity) getActivity();
		return mainActivity;
	}

	@Override
	public void findViews(View view) {
		
	}
	
	/**
	 * Finds the pager and the dot row inside the header, then requests the banners.
	 */
	private void initBanner(View header) {
		bannerPager = (ViewPager) header.findViewById(R.id.autoScrollViewPager1);
		dotContainer = (LinearLayout) header.findViewById(R.id.vb);
		loadBanners();
	}

	protected void loadBanners() {
		RequestParams params = new RequestParams();
		params.put("imageStyle", getMainActivity().getImageStyle());

		// An empty list is handed to RingLinkListCallback together with this fragment.
		final ArrayList<Banner> banners = new ArrayList<Banner>();
		getMainActivity().getHttpClient().get(
				context,
				AppConstants.getBannerUrl(),
				params,
				new RingLinkListCallback(this, banners));
	}

	/**
	 * Returns early on a null or empty list, or when there is no activity. Otherwise it sizes the
	 * pager, inflates one page view and one 12x12 dot per banner, attaches the adapter, the
	 * page-change listener and the touch listener, and starts a polling thread.
	 */
	void showBanners(ArrayList<Banner> banners) {
		if (banners == null || banners.size() < 1 || getMainActivity() == null) {
			return;
		}
		List<View> views = new ArrayList<View>();
		int width = getMainActivity().getScreenWidth();
		// For example, a width of 720 gives 300; a width of 0 gives 0x0, which the check below
		// replaces with 720x300.
		int height = (int) ((float) width / 720F * 300F);
		// 解决图片太小无法显示问题
		if (width * height < 100) {
			width = 720;
			height = 300;
		}
		bannerPager.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		for (int i = 0; i < banners.size(); i++) {
			Banner banner = banners.get(i);
			View itemView = getMainActivity().getLayoutInflater().inflate(
					R.layout.album_banner_item, null);
			views.add(itemView);
		}

		// dots has one entry per view, and both BannerPageChangeListener and autoScrollStep index
		// into it and take its length.
		dots = new ImageView[views.size()];
		for (int i = 0; i < views.size(); i++) {
			ImageView dot = new ImageView(getMainActivity());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(12,
					12);
			params.setMargins(5, 0, 5, 0);
			dot.setLayoutParams(params);
			dots[i] = dot;
			// Dot 0 starts with no background and the others with the normal drawable; the focused
			// drawable is applied only when a page is selected.
			if (i == 0) {
				dots[i].setBackgroundResource(0);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_normal);
			}
			dotContainer.addView(dots[i]);
		}

		bannerPager.setAdapter(new BannerPagerAdapter(banners, views));
		bannerPager.setOnPageChangeListener(new BannerPageChangeListener());
		bannerPager.setOnTouchListener(new FragmentTouchListener(this));

		// Each call starts a new thread that runs PollingRunnable with this fragment.
		new Thread(new PollingRunnable(this)).start();
	}

	/**
	 * Moves currentPage forward by one and then waits 3 seconds. Going past the last dot wraps
	 * back to the first page. An interrupt ends the wait early.
	 */
	final void autoScrollStep() {
		currentPage.incrementAndGet();
		// With 3 dots the index goes 0, 1, 2, and the step from 2 to 3 resets it to 0.
		if (currentPage.get() > dots.length - 1) {
			currentPage.set(0);
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			return;
		}
	}

	/**
	 * If the file at buildLocalPath already exists, the set-as dialog opens; otherwise the ring is
	 * downloaded and the callback is passed along.
	 */
	public void playOrDownload(Music item,
			com.talmeria.fragment.SearchHomeFragment.RingActionCallback callback) {
		String localPath = buildLocalPath(item);
		File localFile = new File(localPath);
		if (localFile != null && localFile.exists())
			showSetRingDialog(item);
		else
			downloadRingtone(item, callback);
	}

	/**
	 * Same check as playOrDownload, but an existing file opens the editor instead of the set-as
	 * dialog.
	 */
	public void editOrDownload(
			Music item,
			com.talmeria.fragment.SearchHomeFragment.RingActionCallback callback) {
		String localPath = buildLocalPath(item);
		File localFile = new File(localPath);
		if (localFile != null && localFile.exists())
			openEditor(item);
		else
			downloadRingtone(item, callback);
	}

	/**
	 * The dialog message is the item name followed by the is_downing string. The dialog is not
	 * shown here; it is handed, along with the target path and the callback, to
	 * RingDownloadCallback.
	 */
	public void downloadRingtone(Music item,
			com.talmeria.fragment.SearchHomeFragment.RingActionCallback callback) {
		String filePath = buildLocalPath(item);
		ProgressDialog dialog = new ProgressDialog(getMainActivity());
		dialog.setMessage((new StringBuilder()).append(item.name)
				.append(getResources().getString(R.string.is_downing))
				.toString());
		getMainActivity().getHttpClient().download(
				context,
				item.sourceUrl,
				new RingDownloadCallback(this, context, filePath, dialog,
						callback, item));
	}

	/**
	 * Items with no source URL yet (third-party rows) fetch their music info first, which comes
	 * back with one; other items ask the player to jump to the position by broadcast.
	 */
	void jumpToPosition(Music item, int position) {
		if (TextUtils.isEmpty(item.sourceUrl)) {
			RequestParams params = new RequestParams();
			params.put("musicId", item.id);
			getMainActivity().getHttpClient().get(getMainActivity(),
					AppConstants.getMusicInfoUrl(), params,
					new RingItemUpdateCallback(this, position));
		} else {
			Intent intent = new Intent("com.talmeria.player.action.JUMP");
			intent.putExtra("position", position);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * The same RingActionMenu instance is both the choice listener and an argument to the OK
	 * listener, so OK can read the entry picked from it; the list starts with index 0 selected.
	 */
	void showSetRingDialog(Music ring) {
		RingActionMenu mRingMenuListener = new RingActionMenu();
		(new AlertDialog.Builder(getMainActivity()))
				.setIcon(R.drawable.menu_settings)
				.setTitle("设置为")
				.setSingleChoiceItems(R.array.ring_sets, 0, mRingMenuListener)
				.setPositiveButton(android.R.string.ok,
						new RingItemMenuListener(this, mRingMenuListener, ring))
				.setNegativeButton(android.R.string.cancel,
						new NoOpDialogListener(this)).create().show();
	}

	/**
	 * The extension comes from the URL text, and later checks win, so a URL that contains both
	 * .mp3 and .wav gets .wav, while one that matches none keeps .mp3. For example, name "Rain",
	 * artist "Band" and a URL ending in .amr give the cache path, a separator, then
	 * "Rain-Band.amr". sourceUrl must not be null.
	 */
	String buildLocalPath(Music ring) {
		String soundUrl = ring.sourceUrl;

		String extension = ".mp3";
		if (soundUrl.contains(".mp3") || soundUrl.contains(".MP3"))
			extension = ".mp3";
		if (soundUrl.contains(".wav") || soundUrl.contains(".WAV"))
			extension = ".wav";
		if (soundUrl.contains(".amr") || soundUrl.contains(".AMR"))
			extension = ".amr";

		return String.format("%s%s%s-%s%s", getMainActivity()
				.getCacheFilePath(), File.separator, ring.name, ring.artist,
				extension);
	}

	/**
	 * Playback is stopped by broadcast before the editor starts; any exception from the start is
	 * logged with its stack trace and not rethrown.
	 */
	void openEditor(Music ring) {
		try {
			Intent intent = new Intent("com.talmeria.player.action.STOP");
			context.sendBroadcast(intent);
			TalmeRiaActivity.startEditor(getMainActivity(), ring, null);
		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(receiver);
	}

	@Override
	public void onRefresh() {
		// Sends the same request as loadData: the discover URL with clean set to true and no
		// keyword.
		loadRings(true, true, AppConstants.getDiscoverUrl(), null);
	}

	void trackPlay(Music ring) {
		// Passes the ring's type and id to the activity's statistics call, with an empty string as
		// the third value.
		getMainActivity().sendStatistics(ring.type, ring.id, "");
	}

}
