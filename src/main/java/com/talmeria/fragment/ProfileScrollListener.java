/*
 * Fades the title bar of PersonalFragment2: clear while the header at list position 0 is the first
 * visible item, opaque once position 1 is on top and the list has not moved back up since the last
 * call.
 */
package com.talmeria.fragment;

import android.widget.AbsListView;

class ProfileScrollListener implements AbsListView.OnScrollListener {

	final PersonalFragment2 fragment;

	@Override
	public void onScrollStateChanged(AbsListView abslistview, int i) {
	}

	@Override
	public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// How far the top child has moved above the list's top edge; a child whose top is -40
		// gives scrollY 40.
		int scrollY = -abslistview.getChildAt(0).getTop();
		if (firstVisibleItem == 1)
		{
			// Opaque when scrollY did not shrink: previous 40 and now 60 gives -20, so alpha
			// becomes 255; going from 60 back to 30 gives 30 and leaves alpha as it was.
			if (fragment.scrollOffset - scrollY <= 0)
				fragment.titleLayout.getBackground().setAlpha(255);
			fragment.scrollOffset = scrollY;
		} else
		if (firstVisibleItem == 0)
		{
			// The header is back at the top, so the title bar is made fully transparent again.
			fragment.titleLayout.getBackground().setAlpha(0);
		}
	}

	ProfileScrollListener(PersonalFragment2 personalfragment2) {
		fragment = personalfragment2;
	}
}
