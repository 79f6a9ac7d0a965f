/*
 * Builds one equal-width text tab per adapter page inside a horizontally scrolling strip and draws
 * a sliding indicator under them. setViewPager creates the tabs from the adapter as it stands at
 * that call and installs the page listener. Scroll callbacks store the left page and how far it
 * has moved toward the next, and onDraw places the indicator between those two tabs. select
 * recolours the titles whenever a page settles. setPositionTag restores a saved page from the
 * default shared preferences only when it is called after setViewPager, and from then on each
 * selected page is written under the tag.
 */
package com.talmeria.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmeria.ku.R;

/**
 * Tabs for a ViewPager, one per page, titled with the adapter's page titles. An indicator under
 * the tabs follows the pages as they slide, a tap on a tab shows its page, and with a position tag
 * the last page shown is remembered under that tag and shown again next time.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabs;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	private int currentPosition;
	private float currentOffset;
	private String positionTag;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab row to the strip's width, so the weighted tabs share it instead of
		// collapsing to their text widths.
		setFillViewport(true);
		// A scroll view skips onDraw by default; without this the indicator would never be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Three density-independent pixels, truncated to whole pixels: at density 1.5 this is 4.
		indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
		indicatorPaint.setColor(getResources().getColor(R.color.tab_select_color));
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		PagerAdapter adapter = pager.getAdapter();
		tabs.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A final copy, because the click listener captures it; the loop variable itself
			// changes.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_medium));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 gives every tab the same share of the row.
			tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		// Replaces any listener set earlier on the pager through this same setter.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the page at the left edge, and positionOffset is the fraction of the
				// way to the next page.
				currentPosition = position;
				currentOffset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				select(position);
				if (positionTag != null) {
					// commit writes to storage before returning, on the thread that delivers the
					// page change.
					preferences().edit().putInt(positionTag, position).commit();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Colours the titles for the page already showing, since no selection callback fires for
		// it.
		select(pager.getCurrentItem());
	}

	/** The colour of the indicator and of the selected tab's title. */
	public void setIndicatorColor(int color) {
		indicatorPaint.setColor(color);
		if (pager != null) {
			select(pager.getCurrentItem());
		}
	}

	/** Remembers the page shown under tag, and shows the page remembered under it before. */
	public void setPositionTag(String tag) {
		positionTag = tag;
		// -1 means nothing is saved. The range check drops a saved page that no longer matches a
		// tab.
		int saved = preferences().getInt(tag, -1);
		if (pager != null && saved >= 0 && saved < tabs.getChildCount() && saved != pager.getCurrentItem()) {
			pager.setCurrentItem(saved);
		}
	}

	private SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(getContext());
	}

	private void select(int position) {
		currentPosition = position;
		// The indicator sits fully under the chosen tab until the next scroll callback moves it.
		currentOffset = 0;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((TextView) tabs.getChildAt(i)).setTextColor(i == position ? indicatorPaint.getColor()
					: getResources().getColor(R.color.tab_normal_color));
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until setViewPager has created tabs.
		if (tabs.getChildCount() == 0) {
			return;
		}
		View tab = tabs.getChildAt(currentPosition);
		float left = tab.getLeft(), right = tab.getRight();
		// If tab 2 spans 200 to 300, tab 3 spans 300 to 400 and the offset is 0.25, the indicator
		// runs from 225 to 325.
		if (currentOffset > 0 && currentPosition + 1 < tabs.getChildCount()) {
			View next = tabs.getChildAt(currentPosition + 1);
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		// Drawn along the strip's bottom edge, indicatorHeight pixels tall.
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}
}
