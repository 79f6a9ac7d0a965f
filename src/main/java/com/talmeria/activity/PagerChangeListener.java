/*
 * Keeps the player screen's page indicator image in step with the ViewPager. Page 0 shows the left
 * indicator drawable and page 1 the right one.
 */
package com.talmeria.activity;

import android.support.v4.view.ViewPager;

import com.talmeria.ku.R;

class PagerChangeListener implements ViewPager.OnPageChangeListener {
	final PlayerActivity activity;
	PagerChangeListener(PlayerActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int page) {

		// Any page other than 0 or 1 falls through the switch and leaves the indicator image
		// unchanged.
		switch (page) {
		case 0:
			activity.nowPageImage.setImageResource(R.drawable.player_show_left);
			break;
		case 1:
			activity.nowPageImage.setImageResource(R.drawable.player_show_right);
			 break;
		}
	}
}
