/*
 * Shows the current user's favorites as three tabs in a ViewPager with a sliding tab strip.
 * onCreateView inflates the layout, wires the back and player buttons into the title bar, then
 * calls setupPager, which attaches a CollectionPagerAdapter whose pages are child fragments
 * created per position with the user id and type "me" as arguments. The indicator color is kept in
 * selectedColor and can be changed through a color-tag click. Most of the base fragment's hooks
 * are left empty, because the view is built directly in onCreateView.
 */
package com.talmeria.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.talmeria.model.User;
import com.talmeria.ui.PagerSlidingTabStrip;

public class CollectionFragment extends BaseMainFragment {

	private static final String KEY_ARG = "key";
	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private CollectionPagerAdapter adapter;
	private TextView titleText;
	private ImageView backButton;
	private RelativeLayout titleLayout;
	private ImageView playerIcon;
	// 当前选中标题颜色
	private int selectedColor = Color.WHITE;
	/**
	 * Tab order must match the switch in CollectionPagerAdapter.getItem(int).
	 */
	private String[] tabTitles = {"期刊", "原创", "音乐"};

	public CollectionFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_collection, container, false);
        
        this.titleText = (TextView) rootView.findViewById(R.id.talmeria_main_title_textview1);
		this.backButton = (ImageView) rootView.findViewById(R.id.talmeria_main_title_left);
		this.backButton.setImageResource(R.drawable.main_title_back);
		backButton.setOnClickListener(new BackClickListener8(this));

		this.playerIcon = (ImageView) rootView.findViewById(R.id.talmeria_main_title_iamgeview1);
		this.playerIcon.setImageResource(R.drawable.talmeria_mediaplayer_icon);
		playerIcon.setOnClickListener(new PlayerClickListener3(this));
		
		this.titleText.setText("我的收藏");
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.mtitle_layout);
		titleLayout.setBackgroundColor(getResources().getColor(R.color.tab_select_color));

        // Initialize the PagerSlidingTabStrip
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // A limit of 4 is more than the three tabs, so every page stays alive once it has been
        // created.
        pager.setOffscreenPageLimit(4);

        // Bind the tabs to the ViewPager
        setupPager();
        return rootView;
	}

	private void setupPager() {
		// Converts 4 dp to pixels, e.g. a density of 2.0 gives 8 px.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        adapter = new CollectionPagerAdapter(this.getChildFragmentManager());
        pager.setAdapter(adapter);
        tabStrip.setViewPager(pager);
        // Applies the starting white indicator and stores it as the current color.
        setIndicatorColor(selectedColor);
	}
	
    private void setIndicatorColor(int color) {
        tabStrip.setIndicatorColor(color);
        tabStrip.setPositionTag("CollectionMainFragment");
        if (Build.VERSION.SDK_INT >= 11) {
        }
        
        selectedColor = color;
    }
    
    public void onColorTagClick(View view) {
        // The view's tag must hold a parseable color string.
        int color = Color.parseColor(view.getTag().toString());
        setIndicatorColor(color);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initViews(View view) {
	}

	@Override
	public AsyncHttpClient getPresenter() {
		return null;
	}

	@Override
	public void loadData() {
		
	}

	@Override
	public void onRefresh() {
		
	}

	public class CollectionPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
		public CollectionPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// position indexes tabTitles directly, so it must be below getCount.
			return tabTitles[position];
		}

		@Override
		public int getCount() {
			// The page count follows the title array, so a new title also needs a case in getItem(int).
			return tabTitles.length;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// -2 is PagerAdapter.POSITION_NONE, so notifyDataSetChanged makes the pager recreate
			// every page.
			return -2;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			Bundle args = new Bundle();
            // With no logged-in user, the key argument is an empty string.
            User userInfo = getBaseActivity().getApp().getUserInfo();
 		    args.putString(KEY_ARG, (userInfo != null) ? userInfo.id : "");
		    // Every page receives the same two arguments; only the fragment class differs by
		    // position.
		    args.putString("type", "me");
			// Positions outside 0 to 2 are never requested while getCount returns three.
			switch (position) {
				case 0:
					fragment = new AlbumCollectionFragment();
					break;
				case 1:
					fragment = new OriginalRingFragment();
					break;
				case 2:
					fragment = new RecommendDetailFragment();
					break;
				default:
					break;
			}
			
			fragment.setArguments(args);
			return fragment;
		}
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
	public void bindListeners() {
		
	}

	@Override
	public void findViews(View container) {
		
	}
}
