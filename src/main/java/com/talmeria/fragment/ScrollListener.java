/*
 * Fades PersonalFragment's title bar in or out as its list scrolls past the header.
 */
package com.talmeria.fragment;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
	final PersonalFragment personalFragment;

	ScrollListener(PersonalFragment personalFragment) {
		this.personalFragment = personalFragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Row 0 is the header. Once row 1 is on top and the offset is not decreasing, the bar
		// turns opaque: lastScrollY 40 and scrollY 60 give -20. With the header on top, the bar is
		// transparent.
		int scrollY = -view.getChildAt(0).getTop();
		if (firstVisibleItem == 1) {
			if (personalFragment.lastScrollY - scrollY <= 0){
				personalFragment.titleBar.getBackground().setAlpha(
						255);
			}

			personalFragment.lastScrollY = scrollY;
		} else if (firstVisibleItem == 0) {
			personalFragment.titleBar.getBackground().setAlpha(
					0);
		}
	}
}
