/*
 * Puts a PagerSlidingTabStrip over a three-page ViewPager in a plain activity. It checks that tabs
 * take the page titles and that tapping a tab selects its page. It also checks that a second strip
 * with the same position tag opens on the page chosen last, so the choice outlives the first
 * activity.
 */
package com.talmeria.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The tabs over the music library's and the collection's pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagerSlidingTabStripTest {

	private final String[] titles = { "期刊", "铃声", "歌曲" };

	/**
	 * Builds a fresh root, strip and pager each time, so the second call shares no views with the
	 * first; only the tag links them.
	 */
	private PagerSlidingTabStrip show(Activity activity) {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
		ViewPager pager = new ViewPager(activity);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(container.getContext());
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Fixed sizes give the strip and pager a real layout in the test environment.
		root.addView(strip, new LinearLayout.LayoutParams(480, 60));
		root.addView(pager, new LinearLayout.LayoutParams(480, 600));
		activity.setContentView(root);
		// The tag is set after the pager is bound; the restore check expects the remembered page
		// to show from this order.
		strip.setViewPager(pager);
		strip.setPositionTag("MusicHouseFragmentPosition");
		shadowOf(Looper.getMainLooper()).idle();
		return strip;
	}

	@Test
	public void tabsCarryThePageTitlesATapShowsItsPageAndThePageIsRememberedUnderTheTag() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PagerSlidingTabStrip strip = show(activity);
		// The strip's first child holds one view per tab.
		ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("歌曲", ((TextView) tabs.getChildAt(2)).getText().toString());

		tabs.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The pager is reached through the strip's parent, where it was added as the second child.
		ViewPager pager = (ViewPager) ((ViewGroup) strip.getParent()).getChildAt(1);
		assertEquals(2, pager.getCurrentItem());

		Activity again = Robolectric.buildActivity(Activity.class).setup().get();
		PagerSlidingTabStrip second = show(again);
		// A new activity and a new strip still open on page 2, so the value persisted under the
		// tag.
		assertEquals(2, ((ViewPager) ((ViewGroup) second.getParent()).getChildAt(1)).getCurrentItem());
	}
}
