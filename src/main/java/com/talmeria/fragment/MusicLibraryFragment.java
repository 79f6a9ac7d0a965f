/*
 * Builds a three-tab music library screen. onCreateView inflates the layout, sets the title and
 * title-bar icons, wires the play icon to PlayerActivity and calls setupPager. setupPager attaches
 * a LibraryPagerAdapter on the child fragment manager, links the tab strip to the pager and
 * reapplies the stored indicator color. The pages are an AlbumRecommendDetailFragment, an
 * OnlineRingFragment and a RecommendListFragment, in tab order. The view-building hooks inherited
 * from BaseMainFragment are left empty or return null, because the whole view is assembled in
 * onCreateView.
 */
package com.talmeria.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synoro.libary.http.AsyncHttpClient;
import com.talmeria.ku.R;
import com.talmeria.ui.PagerSlidingTabStrip;

public class MusicLibraryFragment extends BaseMainFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private LibraryPagerAdapter pagerAdapter;
	/**
	 * Current indicator color, starting as white. setIndicatorColor updates it so that setupPager
	 * can reapply it.
	 */
	private int indicatorColor = Color.WHITE;

	/**
	 * The array length of 3 is the page count, and getItem handles exactly indices 0 to 2.
	 */
	private String[] tabTitles = { "原创", "音乐", "伴奏" };
	private TextView titleView;
	private ImageView backButton;
	private ImageView playButton;
	private RelativeLayout mtitleLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recommend, container,
				false);
		titleView = (TextView) view
				.findViewById(R.id.talmeria_main_title_textview1);
		titleView.setText("音乐库");

		backButton = (ImageView) view
				.findViewById(R.id.talmeria_main_title_left);
		// Only the icon is set on the back button. The play button below is the only one given a
		// click handler here.
		backButton.setImageResource(R.drawable.main_title_ringlibrary);
		mtitleLayout = (RelativeLayout) view.findViewById(R.id.mtitle_layout);
		playButton = (ImageView) view
				.findViewById(R.id.talmeria_main_title_iamgeview1);
		playButton.setImageResource(R.drawable.talmeria_mediaplayer_icon);
		playButton.setOnClickListener(new LibraryPlayClickListener(this));
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		pager = (ViewPager) view.findViewById(R.id.pager);
		// Keeps up to four neighbouring pages alive, which with three tabs keeps every page
		// created.
		pager.setOffscreenPageLimit(4);
		// Runs after tabStrip and pager are found, since setupPager uses both.
		setupPager();

		return view;
	}

	private void setupPager() {
		// 设置两个page之间的间距
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

		pager.setPageMargin(pageMargin);

		// Child fragment manager, so the page fragments belong to this fragment's lifecycle.
		pagerAdapter = new LibraryPagerAdapter(getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(pager);
		setIndicatorColor(indicatorColor);
	}

	private void setIndicatorColor(int color) {
		tabStrip.setIndicatorColor(color);
		tabStrip.setPositionTag("MusicHouseFragmentPosition");

		if (Build.VERSION.SDK_INT >= 11) {

		}
		indicatorColor = color;
	}

	public void onColorSelected(View view) {
		// The clicked view's tag must hold a color string. A null tag causes NullPointerException,
		// and an unparseable one causes IllegalArgumentException.
		setIndicatorColor(Color.parseColor(view.getTag().toString()));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public AsyncHttpClient getPresenter() {
		return null;
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	@Override
	public void loadData() {

	}

	@Override
	protected void initViews(View view) {

	}

	@Override
	public void bindListeners() {

	}

	@Override
	public void findViews(View view) {

	}

	@Override
	public void onRefresh() {

	}

	public class LibraryPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
		public LibraryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE tells the ViewPager to discard and recreate pages whenever
			// the adapter reports a change.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {

			// Typed as BaseMainFragment so that all three page classes can be returned from one
			// variable.
			BaseMainFragment fragment = null;

			// getCount limits positions to 0 through 2. An index outside that range would yield
			// null.
			switch (position) {
			case 0:
				fragment = new AlbumRecommendDetailFragment();
				break;
			case 1:
				fragment = new OnlineRingFragment();
				break;
			case 2:
				fragment = new RecommendListFragment();
				break;
			}
			return fragment;
		}
	}
}
