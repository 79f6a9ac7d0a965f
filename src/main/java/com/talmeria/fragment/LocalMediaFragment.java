/*
 * Builds a two-tab screen of local media, whose pages are an AlbumRecommendFragment and a
 * LocalRingFragment. findViews locates the title bar, sets its icons and text, and gets the tab
 * strip and ViewPager. It then calls setupPager, which attaches a LocalPagerAdapter on the child
 * fragment manager and links the tab strip to the pager. bindListeners later wires the back and
 * play icons to their click handlers, so it needs the views that findViews stored. The indicator
 * color is kept in a field so that setupPager can reapply it to a newly built tab strip.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmeria.activity.MainActivity;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.ui.PagerSlidingTabStrip;

public class LocalMediaFragment extends BaseMainFragment {

	public static void show(MainActivity activity) {
		LocalMediaFragment fragment = new LocalMediaFragment();
		activity.showFragment(fragment, R.id.main_root);
	}

	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private LocalPagerAdapter pagerAdapter;
	/**
	 * Holds the indicator's color value, white at first; onColorSelected stores a parsed one here.
	 */
	private int indicatorColor = Color.WHITE;

	/**
	 * Its length sets the page count and each entry is a tab label. getItem must build a fragment
	 * for every index here.
	 */
	private String[] tabTitles = { "本地裁剪", "本地音乐" };
	private LinearLayout titleLayout;
	private TextView titleView;
	private ImageView backButton;
	private ImageView playButton;
	private RelativeLayout mtitleLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

    
    private void setupPager() {
        // 设置两个page之间的间距
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // Uses the child fragment manager, so the tab pages are owned by this fragment rather than
        // by the activity.
        pagerAdapter = new LocalPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(pager);
        // Reapplies the stored color, which is white unless onColorSelected changed it earlier.
        setIndicatorColor(indicatorColor);
    }

    private void setIndicatorColor(int color) {
        tabStrip.setIndicatorColor(color);
        tabStrip.setPositionTag("MedialLocalFragment");

        if (Build.VERSION.SDK_INT >= 11) {
        }
        indicatorColor = color;
    }

	public void onColorSelected(View view) {
        // Reads the clicked view's tag as a color string. A null tag throws NullPointerException,
        // and an unparseable string throws IllegalArgumentException from Color.parseColor.
        setIndicatorColor(Color.parseColor(view.getTag().toString()));
    }
	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_media_local, container, false);
	}

	@Override
	public void loadData() {

	}

	@Override
	protected void initViews(View view) {

	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(new LocalBackClickListener(this));
		playButton.setOnClickListener(new LocalPlayClickListener(this));
	}

	@Override
	public void findViews(View view) {
		titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
		// The title bar layout is forced visible on this screen.
		titleLayout.setVisibility(View.VISIBLE);
		mtitleLayout = (RelativeLayout) view.findViewById(R.id.mtitle_layout);
		titleView = (TextView) view.findViewById(R.id.talmeria_main_title_textview1);
		backButton = (ImageView) view.findViewById(R.id.talmeria_main_title_left);
		backButton.setImageResource(R.drawable.main_title_back);
		playButton = (ImageView) view.findViewById(R.id.talmeria_main_title_iamgeview1);
		playButton.setImageResource(R.drawable.talmeria_mediaplayer_icon);
		titleView.setText("本地音乐");
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		pager = (ViewPager) view.findViewById(R.id.pager);
		// Keeps up to four pages on each side alive. With only two tabs, both pages stay created
		// while switching.
		pager.setOffscreenPageLimit(4);
		// Must run after tabStrip and pager are assigned above, since setupPager uses both.
		setupPager();
	}

	@Override
	public void onRefresh() {

	}

	public class LocalPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		public LocalPagerAdapter(FragmentManager fm) {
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
			// POSITION_NONE makes the ViewPager treat every page as gone when the adapter is
			// notified of changes, so pages get rebuilt.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {

			BaseRingListFragment2<Music> fragment = null;

			// Only 0 and 1 reach here because getCount returns 2. Any other index would return
			// null.
			switch (position) {
			case 0:
				fragment = new AlbumRecommendFragment();
				break;
			case 1:
				fragment = new LocalRingFragment();
				break;
			}
			return fragment;
		}

	}
}
