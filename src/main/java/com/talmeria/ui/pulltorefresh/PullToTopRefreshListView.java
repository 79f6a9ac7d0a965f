package com.talmeria.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.talmeria.ui.LoadMoreListView;

/**
 * A LoadMoreListView that refreshes when pulled down from its top. The pull header is the list's
 * first header row, so list positions count one row ahead of the adapter's items.
 */
public class PullToTopRefreshListView extends PullToRefreshBase<LoadMoreListView> {

	public PullToTopRefreshListView(Context context) {
		super(context);
	}

	public PullToTopRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected LoadMoreListView createRefreshableView(Context context, AttributeSet attrs) {
		LoadMoreListView list = new LoadMoreListView(context);
		list.addHeaderView(headerLayout, null, false);
		return list;
	}

	@Override
	protected boolean isReadyForPull() {
		LoadMoreListView list = getRefreshableView();
		return list.getFirstVisiblePosition() == 0
				&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
	}
}
