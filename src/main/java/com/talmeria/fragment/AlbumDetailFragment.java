/*
 * Shows one periodical (album) as a header with cover, title, volume, description, praise count
 * and an optional video button, a song list loaded through the base list fragment, and a footer
 * banner of related periodicals that scrolls by itself. The album arrives as a serialized argument
 * under RECORD_KEY, put there by open(). findViews inflates the header and footer and attaches
 * them to the list, then loadData binds them, sets the adapter and requests the first song page.
 * The banner request fills a ViewPager, and a background AutoScrollRunnable and the pager's page
 * listener share bannerIndex while PageHandler applies each move on its looper thread. Click
 * behaviour lives in this package's listener classes, which reach back into this fragment's
 * package-private fields.
 */
package com.talmeria.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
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

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.JsonResponseHandler;
import com.synoro.libary.http.RequestParams;
import com.synoro.libary.image.ImageRequest;
import com.synoro.libary.media.DisplayUtil;
import com.synoro.libary.ui.RecyclingImageView;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.activity.TalmeRiaActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.adapter.CommonRingAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.BaseItem;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.util.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AlbumDetailFragment extends BaseSongListFragment<Music> {

	/**
	 * Set from the arguments in onCreate and read again in loadData; findViews, the listeners and
	 * the request builders all dereference it, so it must be non-null before views are built.
	 */
	Periodical album;
	/**
	 * OpenPanelClickListener passes the album under the same literal "reckey".
	 */
	public final static String RECORD_KEY = "reckey";
	private View rootView;
	private View headerView;
	private View footerView;

	ViewPager bannerPager;
	private LinearLayout dotContainer;
	private ImageView videoPlayButton;
	private ImageView videoTipView;
	private String simpleName = AlbumDetailFragment.class.getSimpleName();
	/**
	 * Empty until loadData sets it to the page name plus the album id, e.g.
	 * "AlbumDetailFragment42" for id 42; used as the play-page key and returned by getExtraUrl.
	 */
	private String cacheKey = "";
	
	/**
	 * Builds the fragment with the album serialized into its arguments and shows it in main_root
	 * of the given activity.
	 */
	public static void open(AbstractActivity activity,
			final Periodical album) {

		AlbumDetailFragment fragment = new AlbumDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable(RECORD_KEY, album);

		fragment.setArguments(args);

		activity.showFragment(fragment, R.id.main_root);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The album is read before super.onCreate, so it is already set when the base onCreate
		// runs.
		Bundle args = getArguments();
		album = (Periodical) args.getSerializable(RECORD_KEY);
		super.onCreate(savedInstanceState);
	}

	@Override
	public AbstractActivity getBaseActivity() {
		return getMainActivity();
	}

	@Override
	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	@Override
	public String getPageName() {
		return simpleName;
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	@Override
	public View createView(LayoutInflater li, ViewGroup parent) {
		// Inflates with the inherited inflater field rather than the li parameter, without
		// attaching to parent.
		rootView = inflater.inflate(R.layout.fg_album_recommend_detail, parent,
				false);
		return rootView;
	}

	@Override
	protected void onRefreshChanged(boolean refresh) {
		super.onRefreshChanged(refresh);
		
		// Only a refresh that turns on saves the play page, keyed by cacheKey.
		if(refresh){
			TalmeRiaApplication.getInstance().player
				.savePlayPage(context, cacheKey);
		}
	}

	@Override
	protected void onLoadingChanged(boolean loading) {
		super.onLoadingChanged(loading);
		
		// At the start of a load the application receives this fragment's items list and this
		// album as the selected category.
		if(loading){
			
			TalmeRiaApplication.getInstance().setRingList(items);
			TalmeRiaApplication.getInstance().setSelectedCategory(album);
			
		}
	}

	@Override
	public void loadData() {

		Bundle args = getArguments();
		album = (Periodical) args.getSerializable(RECORD_KEY);

		adapter = new CommonRingAdapter(getMainActivity(),
				R.layout.common_ring_item_content, items);

		cacheKey = getPageName() + album.id;
		
		// headerView and footerView come from findViews, which must have run first.
		bindAlbumHeader(headerView);
		// Also starts the banner request for related periodicals.
		bindPager(footerView);

		listView.setAdapter(adapter);

		// load first page
		loadPage(false);

		// The video tip and play button appear only when the album has a non-empty videoUrl, and
		// the click listener is attached only in that case.
		if(TextUtils.isEmpty(album.videoUrl)) {
			
			videoTipView.setVisibility(View.GONE);
			videoPlayButton.setVisibility(View.GONE);
		} else {
			videoTipView.setVisibility(View.VISIBLE);
			videoPlayButton.setVisibility(View.VISIBLE);
			videoPlayButton.setOnClickListener(new VideoPlayClickListener(this));
		}
		
	}

	@Override
	protected void initViews(View rootView) {
	}

	@Override
	public void bindListeners() {
		super.bindListeners();
		cropWorkText.setOnClickListener(new OpenPanelClickListener(this));
		titleBackButton.setOnClickListener(new MenuClickListener(this));
		titleIconView.setOnClickListener(new PlayerClickListener2(this));
		
		// disable load list
		listView.setOnLoadMoreListener(null);
		topRefreshList.setPullToRefreshEnabled(false);
	}
	
	private LinearLayout titleLayout;
	private TextView titleText;
	private ImageView titleBackButton;
	private ImageView titleIconView;
	private TextView cropWorkText;
	
	@Override
	public void findViews(View rootView) {
		titleLayout = (LinearLayout) rootView
				.findViewById(R.id.title_layout);
		titleLayout.setVisibility(View.VISIBLE);
		titleText = (TextView) rootView
				.findViewById(R.id.talmeria_main_title_textview1);
		titleText.setText(album.title);
		titleBackButton = (ImageView) rootView
				.findViewById(R.id.talmeria_main_title_left);
		titleBackButton
				.setImageResource(R.drawable.main_title_back);

		titleIconView = (ImageView) rootView
				.findViewById(R.id.talmeria_main_title_iamgeview1);

		titleIconView.setImageResource(R.drawable.talmeria_mediaplayer_icon);

		topRefreshList = (PullToTopRefreshListView) rootView
				.findViewById(R.id.ringslist);
		listView = (LoadMoreListView) topRefreshList
				.getRefreshableView();
		listView.reset();

		// Inflated without a parent, so the XML root's layout_ attributes are dropped.
		headerView = inflater.inflate(R.layout.rec_album_detail_header, null);
		footerView = inflater.inflate(R.layout.rec_album_detail_footer, null);
		
		videoTipView = (ImageView) headerView.findViewById(R.id.videotip);
		videoPlayButton = (ImageView) headerView.findViewById(R.id.videoplay);
		
		// Header and footer are added here, before loadData sets the adapter, which older ListView
		// versions require.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

		cropWorkText = (TextView) headerView
				.findViewById(R.id.cropWork);
	}

	private void bindAlbumHeader(View header) {
		RecyclingImageView recyclingImageView = (RecyclingImageView) header
				.findViewById(R.id.album_detail_coverimg);

		// Cover width is the thumbnail width plus 20 dp converted to pixels; height is the
		// thumbnail height.
		int width = getMainActivity().getThumbWidth() + DisplayUtil.dip2px(getMainActivity(), 20.0F);
		// The cast assumes the cover's parent in the header layout is a FrameLayout.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclingImageView.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = getMainActivity().getThumbHeight();
		recyclingImageView.setLayoutParams(layoutParams);

		// The image is cached in a file named by the cover's imageKey under the cache dir;
		// ShareClickListener later decodes that same file.
		ImageRequest request = new ImageRequest(new File(getMainActivity()
				.getCacheDir(), album.cover.imageKey));
		
		request.setSize(width, getMainActivity().getThumbHeight());
		request.setCompressFormat(Bitmap.CompressFormat.JPEG);
		request.setUrl(album.cover.imageUrl);
		request.setDefaultImage(R.drawable.alnum_default);
		
		getMainActivity().getImageLoader().loadImage(request, recyclingImageView);

		TextView title = (TextView) header
				.findViewById(R.id.album_detail_title);
		TextView volume = (TextView) header.findViewById(R.id.album_detail_vol);
		TextView cropNum1 = (TextView) header.findViewById(R.id.cropWork);
		TextView intro = (TextView) header.findViewById(R.id.album_intro_content);

		TextView praise = (TextView) header.findViewById(R.id.praiseNum);
		TextView cropNum2 = (TextView) header.findViewById(R.id.cropNum);

		ImageView shareImageView = (ImageView) header.findViewById(R.id.share);

		title.setText(album.title);
		// e.g. volume 12 shows as "Vol.12".
		volume.setText("Vol." + album.volume);
		intro.setText(album.description);
		praise.setText("" + album.praiseCount);
		cropNum2.setText("" + album.cropNum);
		// The same cropWork view gets OpenPanelClickListener in bindListeners; a view keeps one
		// click listener, so whichever call runs later decides what a click does.
		cropNum1.setOnClickListener(new EmptyClickListener(this));
		shareImageView.setOnClickListener(new ShareClickListener(this));

		// With false, only the icon is set to match album.praised and the count already shown is
		// left as is.
		updateLikeIcon(album, praise, false);
		bindPraiseClick(praise, album);

	
	}
	
	private void bindPraiseClick(TextView likeView, final BaseItem item){
		likeView.setOnClickListener(new PraiseClickListener(this, item, likeView));
	}

	/**
	 * Sets the icon from item.praised; with update true it also moves praiseCount by one in the
	 * same direction, e.g. praised now true and count 10 gives 11, praised now false and count 11
	 * gives 10. Callers flip praised before calling.
	 */
	void updateLikeIcon(BaseItem item, TextView likeView, boolean update) {

		if (item.praised) {
			setLikePressed(likeView);
			
			if (update) {
				item.praiseCount++;
				likeView.setText("" + item.praiseCount);
			}

		} else {
			setLikeNormal(likeView);
			
			if (update) {
				item.praiseCount--;
				likeView.setText("" + item.praiseCount);
			}

		}
	}


	private void setLikeNormal(TextView likeView) {
		// setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
		// size first; without them the icon would have no size.
		Drawable left = context.getResources().getDrawable(R.drawable.zhan_img_normal);
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		likeView.setCompoundDrawables(left, null, null, null);	
	}

	private void setLikePressed(TextView likeView) {
		Drawable left = context.getResources().getDrawable(R.drawable.zhan_img_pressed);
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		likeView.setCompoundDrawables(left, null, null, null);
	}
	
	/**
	 * Null until setBannerItems runs; the page listener and autoScrollStep read it, and its length
	 * equals the number of banner pages.
	 */
	private ImageView[] dotViews;

	private void bindPager(View footer) {

		bannerPager = (ViewPager) footer
				.findViewById(R.id.autoScrollViewPager1);
		dotContainer = (LinearLayout) footer.findViewById(R.id.vb);

		loadBanner();
	}

	protected void loadBanner() {

		RequestParams params = new RequestParams();
		// Sends the current pageNo and post-increments it; onFailure decrements it back, e.g.
		// pageNo 1 sends "1", becomes 2, and returns to 1 if the request fails.
		params.put("page", "" + pageNo++);
		params.put("imageStyle", getMainActivity().getImageStyle());
		params.put("periodicalId", album.id);
		
		// Filled by parseResponse and handed back as the response object that onSuccess casts.
		final ArrayList<Periodical> newAlbums = new ArrayList<Periodical>();
		
		getMainActivity().getHttpClient().get(context, AppConstants.getPeriodicalList(),  params, new JsonResponseHandler() {
						
			protected Object parseResponse(String rawJSON) throws Throwable {
				newAlbums.addAll(Periodical.parsePeriodicalList(rawJSON));
				
				
				return newAlbums;
			}
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, String rawJsonResponse, Object response) {
				// no need if activty is destory
				if (getMainActivity() == null)
					return;

				@SuppressWarnings("unchecked")
				ArrayList<Periodical> newAlbums = (ArrayList<Periodical>) response;

				// An empty or missing list leaves the banner unset, so no auto-scroll thread
				// starts.
				if (newAlbums != null && newAlbums.size() > 0) {
					setBannerItems(newAlbums);
				}
				
			};
			
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable arg2, String arg3, Object arg4) {
				pageNo--;
				
				
			};
			
		});
	}

	/**
	 * Builds one page view per album and one dot per page, then sets the adapter and page listener
	 * and starts an AutoScrollRunnable thread; each call starts another thread.
	 */
	void setBannerItems(ArrayList<Periodical> newAlbums) {

		if (newAlbums == null || newAlbums.size() < 1)
			return;

		// Returns early once the fragment has no activity.
		if(getMainActivity() == null)
			return ;
		
		
		List<View> pageViews = new ArrayList<View>();
		
		int height = getMainActivity().getThumbHeight();
		
		// The pager is sized to the thumbnail height and the thumbnail width plus 17 dp in pixels.
		int width = getMainActivity().getThumbWidth() + DisplayUtil.dip2px(getMainActivity(), 17.0F);
		
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
		bannerPager.setLayoutParams(layoutParams);
		
		for (int i = 0; i < newAlbums.size(); i++) {
			@SuppressWarnings("unused")
			Periodical album = newAlbums.get(i);
			// Page views are only inflated here; BannerPagerAdapter fills in cover and title when
			// a page is instantiated.
			View view = getMainActivity().getLayoutInflater().inflate(R.layout.rec_album_detail_footer_item, null);
			pageViews.add(view);
		}

		dotViews = new ImageView[pageViews.size()];

		for (int i = 0; i < pageViews.size(); i++) {
			ImageView imageView = new ImageView(getMainActivity());
			// Dots are 12 by 12 with 5 side margins; these LayoutParams values are raw pixels, not
			// dp.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12, 12);			
			lp.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(lp);
			dotViews[i] = imageView;
			// The first dot starts focused, matching bannerIndex 0.
			if (i == 0) {
				dotViews[i].setBackgroundResource(R.drawable.dot_focused);
			} else {
				dotViews[i].setBackgroundResource(R.drawable.dot_normal);
			}
			dotContainer.addView(dotViews[i]);
		}

		bannerPager.setAdapter(new BannerPagerAdapter(newAlbums, pageViews));
		bannerPager.setOnPageChangeListener(new PageChangeListener());
		bannerPager.setOnTouchListener(new FlagTouchListener(this));
		new Thread(new AutoScrollRunnable(this)).start();
	}

	/**
	 * Pages are the prebuilt views in pageViews, indexed in step with albums; instantiateItem
	 * binds album data and adds the view, destroyItem removes it, and the view itself serves as
	 * the page key.
	 */
	final class BannerPagerAdapter extends PagerAdapter {

		final AlbumDetailFragment fragment = AlbumDetailFragment.this;
		private List<View> pageViews = null;
		private ArrayList<Periodical> albums;
		private int layoutWidth;

		public BannerPagerAdapter(ArrayList<Periodical> albums, List<View> views) {
			pageViews = views;
			this.albums = albums;

			// Cover width comes from the activity's banner width, not the pager width set in
			// setBannerItems.
			this.layoutWidth = getMainActivity().getBannerWidth(); 
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));

		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {

			View view = pageViews.get(arg1);

			// Without an activity the view is returned but not added to the pager.
			if (getMainActivity() != null) {

				Periodical album = albums.get(arg1);
				RecyclingImageView recyclingImageView = (RecyclingImageView) view
						.findViewById(R.id.cimage);

				// calculate imageView size
				int height = getMainActivity().getThumbHeight();

				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclingImageView
						.getLayoutParams();
				layoutParams.width = layoutWidth;
				layoutParams.height = height;
				recyclingImageView.setLayoutParams(layoutParams);

				TextView textView = (TextView) view.findViewById(R.id.ctitle);

				ImageRequest request = new ImageRequest(new File(
						getMainActivity().getCacheDir(), album.cover.imageKey));

				request.setSize(layoutWidth, height);
				request.setCompressFormat(Bitmap.CompressFormat.JPEG);
				request.setUrl(album.cover.imageUrl);
				request.setDefaultImage(R.drawable.alnum_default);

				getMainActivity().getImageLoader().loadImage(request, recyclingImageView);

				textView.setText("" + album.title);

				view.setOnClickListener(new ItemClickListener2(this, album));

				((ViewPager) arg0).addView(view, 0);
			}

			return view;

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, and restoreState ignores what it gets.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}

	/**
	 * Created with the fragment, so it posts to the looper of the thread that constructed it; the
	 * auto-scroll thread sends its page indexes here.
	 */
	final Handler pageHandler = new PageHandler(this);

	private final class PageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			// Keeps bannerIndex in step with swipes and programmatic moves, so auto-scroll
			// continues from the page now shown.
			bannerIndex.getAndSet(position);

			// Net effect: only the dot at position is focused, and all others are normal.
			for (int i = 0; i < dotViews.length; i++) {
				dotViews[position]
						.setBackgroundResource(R.drawable.dot_focused);
				if (position != i) {
					dotViews[i].setBackgroundResource(R.drawable.dot_normal);
				}
			}
		}
	}

	/**
	 * Checked by AutoScrollRunnable on each pass; while false it posts no page moves.
	 */
	boolean autoScrolling = true;
	/**
	 * Shared by the UI thread (onPageSelected) and the auto-scroll thread, hence atomic.
	 */
	AtomicInteger bannerIndex = new AtomicInteger(0);

	/**
	 * Runs on the auto-scroll thread: moves the index forward, wraps it to the first page once it
	 * passes the last page, then waits 3 seconds. With 5 pages, index 5 becomes 0.
	 */
	final void autoScrollStep() {
		// dotViews is assigned in setBannerItems before the thread that calls this is started.
		bannerIndex.incrementAndGet();

		if (bannerIndex.get() > (dotViews.length - 1)) {
			bannerIndex.set(0);
		}

		try {
			// An interrupt only cuts the wait short; the loop goes on.
			Thread.sleep(3000);
		} catch (InterruptedException e) {

		}
	}
	

	private int[] colors = new int[] { Color.RED, Color.BLUE, Color.GREEN,
			Color.YELLOW, Color.MAGENTA, Color.CYAN, Color.LTGRAY, Color.GRAY,
			Color.YELLOW, Color.WHITE, Color.BLACK };

	private float[] textSizes = new float[] { 25.0f, 26.0f, 27.0f, 28.0f,
			30.0f, 32.0f, 34.0f, 36.0f, 38.0f };

	@Override
	protected RequestParams buildParams() {
		
		RequestParams params = new RequestParams();
		// Fixed image style, unlike the banner request, which asks the activity for its style.
		params.put("imageStyle", "@100w_100h_1e_1c.jpg");
		params.put("periodicalId", album.id);
		
		if (items == null || items.size() < 1) {
			params.put("urlTime", "" + System.currentTimeMillis());
		} else {
			Music lastItem = items.get(items.size() - 1);
			params.put("urlTime", "" + lastItem.createTime);
		}
		
	return params;
	}


	@Override
	protected String getRequestUrl() {
		
		return AppConstants.getPeriodicalMusicListUrl();
	}

	@Override
	protected ArrayList<Music> parseList(String rawJsonResponse) throws Exception {
		return Music.parseMusicList(rawJsonResponse);
	}
	
	@Override
	public void onItemSelected(Music item) {
		// The activity records the album id before the editor starts.
		getMainActivity().setCurrentPeriodicalId(album.id);
		
		// Failures to start the editor are only logged.
		try {
			TalmeRiaActivity.startEditor(getMainActivity(), item, album);
		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onRefresh() {
	}
	@Override
	protected void onItemUpdated(Music item) {
		// Statistics include the album id as the third value.
		getMainActivity().sendStatistics(item.type, item.id, album.id);
	}

	@Override
	protected String getExtraUrl() {
		return this.cacheKey;
	}
}
