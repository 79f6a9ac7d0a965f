package com.talmeria.ui.guide;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talmeria.ku.R;

/**
 * The first-run guide: full-screen pages (guide0..guide3) to swipe through, a dot for each page,
 * and on the last page a button that closes it. The splash decides when to show it (once per app
 * version).
 */
public class GuideLauncher {

	private static final int[] PAGES = { R.drawable.guide0, R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };

	public static void show(Activity activity) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.guide_circles);
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.pager);
		final LinearLayout dots = (LinearLayout) dialog.findViewById(R.id.indicator);
		final View start = dialog.findViewById(R.id.go_use);
		for (int i = 0; i < PAGES.length; i++) {
			ImageView dot = new ImageView(activity);
			dot.setImageResource(i == 0 ? R.drawable.dot_focused : R.drawable.dot_normal);
			dot.setPadding(8, 0, 8, 0);
			dots.addView(dot);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(container.getContext());
				page.setScaleType(ImageView.ScaleType.CENTER_CROP);
				page.setImageResource(PAGES[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dots.getChildCount(); i++) {
					((ImageView) dots.getChildAt(i)).setImageResource(i == position ? R.drawable.dot_focused
							: R.drawable.dot_normal);
				}
				start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
