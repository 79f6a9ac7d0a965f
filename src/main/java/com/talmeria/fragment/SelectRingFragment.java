/*
 * Hosts a two-tab pager for choosing a song: tab 0 is a RingListFragment and tab 1 a
 * CropRingListFragment, with titles taken from tabTitles. It builds its view directly in
 * onCreateView, wiring the title bar, the back arrow, the pager and the tab strip there. Its
 * createView, findViews and bindListeners overrides do nothing. When destroyed it broadcasts a
 * stop-playback action and empties the app's shared ring list.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synoro.libary.http.AsyncHttpClient;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.ku.R;
import com.talmeria.ui.PagerSlidingTabStrip;

public class SelectRingFragment extends BaseMainFragment {

	private PagerSlidingTabStrip tabStrip;
	private SelectRingPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private ImageView backButton;
	private TextView titleView;
	private RelativeLayout titleLayout;
	/**
	 * Current tab indicator colour: it starts white and is overwritten each time setIndicatorColor
	 * runs.
	 */
	private int indicatorColor = Color.WHITE;
	
	/**
	 * One entry per tab; its length sets the page count, and its order must match the cases in
	 * getItem.
	 */
	private String[] tabTitles = new String[] { "本地歌曲", "在线歌曲"};
	
	/**
	 * Looked up in onCreate and used in onDestroy to clear the ring list.
	 */
	private TalmeRiaApplication app = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = TalmeRiaApplication.getInstance();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.select_ring_to_crop_view, container, false);
		tabStrip = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
		backButton = (ImageView) v.findViewById(R.id.talmeria_main_title_left);
		backButton.setImageResource(R.drawable.main_title_back);
		backButton.setOnClickListener(new SelectRingBackListener(this));
		titleView = (TextView) v.findViewById(R.id.talmeria_main_title_textview1);
		titleView.setText("选择音乐");
		titleLayout = (RelativeLayout) v.findViewById(R.id.mtitle_layout);
		viewPager = (ViewPager) v.findViewById(R.id.pager);
		// Up to 4 pages on each side stay alive, more than the two tabs, so neither tab fragment
		// is dropped when switching tabs.
		viewPager.setOffscreenPageLimit(4);
		setupTabs();
		return v;
	}

	private void setupTabs() {
		// A 4dp gap between pages, converted to pixels for the screen density; at a density of 2
		// this gives 8 pixels.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		// The child fragment manager is used because the tab fragments live inside this fragment.
		pagerAdapter = new SelectRingPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		setIndicatorColor(indicatorColor);
	}

	private void setIndicatorColor(int color) {
		tabStrip.setIndicatorColor(color);
		tabStrip.setPositionTag("SelectRingToCropHouseFragmentPosition");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		}
		indicatorColor = color;
	}

	/**
	 * Creates a new fragment for a tab whenever the pager asks for one.
	 */
	public class SelectRingPagerAdapter extends FragmentStatePagerAdapter {

		public SelectRingPagerAdapter(FragmentManager fm) {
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
	        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
	        // so pages are recreated rather than kept.
	        return POSITION_NONE; 
	    } 
		
		@Override
		public Fragment getItem(int arg0) {

			// Any position other than 0 or 1 returns null, and getCount keeps positions to 0 and
			// 1.
			BaseMainFragment fragment = null;
			switch (arg0) {
			case 0:
				fragment = new RingListFragment();
				break;
			case 1:
				fragment = new CropRingListFragment();
				break;
			default:
				break;
			}
			return fragment;
		}

	}
	
	/**
	 * Click handler that sets the indicator to the colour held in the clicked view's tag; a tag of
	 * "#FF0000" gives red.
	 */
	public void onColorTagSelected(View v) {
		// The view's tag must hold a colour string that Color.parseColor accepts.
		setIndicatorColor(Color.parseColor(v.getTag().toString()));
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
	protected void initViews(View rootView) {
		
	}

	@Override
	public void bindListeners() {
		
	}

	@Override
	public void findViews(View rootView) {
		
	}

	@Override
	public void onRefresh() {
		
	}
	
	@Override
	public void onDestroy() {
		// Playback is stopped by broadcasting this action to whichever receiver handles it; the
		// shared ring list is then emptied, so lists opened later don't see songs loaded here.
		Intent stopPlayIntent = new Intent("com.talmeria.player.action.STOP");
		context.sendBroadcast(stopPlayIntent);
		app.getRingList().clear();
		super.onDestroy();
	}
}
