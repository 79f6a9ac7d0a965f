package com.talmeria.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talmeria.ku.R;

/**
 * The app's list. When its last row comes into view it shows the "load more" footer and asks its
 * listener for the next page, once, until onLoadMoreComplete(). The buttons given to
 * setOnItemButtonClickListener report their row; a tap on a row opens its R.id.expandable part,
 * one row at a time, and a second tap closes it.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public interface OnItemButtonClickListener {
		/** position counts the adapter's items, without the list's header rows. */
		void onItemButtonClick(View itemView, View button, int position);
	}

	private final View footerContent;
	private OnLoadMoreListener loadMoreListener;
	private OnScrollListener scrollListener;
	private OnItemButtonClickListener buttonListener;
	private int[] buttonIds;
	private AbstractSlideExpandableListAdapter.OnSlideItemExpandListener itemClickListener;
	private AbstractSlideExpandableListAdapter.OnSlideItemStateListener expandListener;
	private AbstractSlideExpandableListAdapter slideAdapter;
	private boolean loading;
	/** Row count at the last request, so that a page that adds nothing is not asked for again. */
	private int requestedAt = -1;
	private boolean scroll;

	public LoadMoreListView(Context context) {
		this(context, null);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the inner part is hidden. The footer row itself stays in the list and is not
		// selectable.
		View footer = LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, false);
		footerContent = footer.findViewById(R.id.load_more_footer);
		footerContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);
		// Registers this view through super. The override below only stores an outside listener,
		// which this view then forwards to.
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/** Ends the load in progress: hides the footer, and the end of the list may ask again. */
	public void onLoadMoreComplete() {
		loading = false;
		footerContent.setVisibility(View.GONE);
	}

	/** Back to a fresh list: no load in progress and no row open. */
	public void reset() {
		onLoadMoreComplete();
		// Also lets the same row count ask again.
		requestedAt = -1;
		if (slideAdapter != null) {
			slideAdapter.expandedPosition = -1;
		}
	}

	/**
	 * True when this list sits inside another scrolling view: it then measures all its rows and
	 * leaves the scrolling to that view.
	 */
	public void setScroll(boolean scroll) {
		this.scroll = scroll;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (scroll) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnItemButtonClickListener(OnItemButtonClickListener listener, int... ids) {
		buttonListener = listener;
		buttonIds = ids;
	}

	public void setItemClickListener(AbstractSlideExpandableListAdapter.OnSlideItemExpandListener listener) {
		itemClickListener = listener;
	}

	public void setExpandListener(AbstractSlideExpandableListAdapter.OnSlideItemStateListener listener) {
		expandListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Each new adapter gets a new wrapper, so it starts with no row open.
		slideAdapter = adapter == null ? null : new AbstractSlideExpandableListAdapter(adapter) {
			@Override
			protected View getExpandableView(View itemView) {
				return itemView.findViewById(R.id.expandable);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// Bound on every getView, because a recycled row still has listeners for its last
				// position.
				bindButtons(view, position);
				return view;
			}
		};
		super.setAdapter(slideAdapter);
	}

	private void bindButtons(final View itemView, final int position) {
		if (buttonIds == null) {
			return;
		}
		for (int id : buttonIds) {
			View button = itemView.findViewById(id);
			if (button != null) {
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (buttonListener != null) {
							// position is the one captured when the row was bound.
							buttonListener.onItemButtonClick(itemView, v, position);
						}
					}
				});
			}
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// The list's position includes header rows. Header and footer rows never toggle.
		int item = position - getHeaderViewsCount();
		if (slideAdapter != null && item >= 0 && item < slideAdapter.getCount()) {
			toggle(view, item);
		}
		return super.performItemClick(view, position, id);
	}

	/** Opens the row at item, closing the one open before; a tap on the open row closes it. */
	private void toggle(View itemView, int item) {
		if (slideAdapter.expandedPosition == item) {
			// Only the tapped row's view is updated when a row closes.
			slideAdapter.expandedPosition = -1;
			slideAdapter.showExpanded(itemView, item);
			if (expandListener != null) {
				expandListener.onItemCollapsed(itemView, item);
			}
			return;
		}
		slideAdapter.expandedPosition = item;
		// Only the rows on screen are updated now. The others get their state at their next
		// getView.
		for (int i = 0; i < getChildCount(); i++) {
			int row = getFirstVisiblePosition() + i - getHeaderViewsCount();
			if (row >= 0 && row < slideAdapter.getCount()) {
				slideAdapter.showExpanded(getChildAt(i), row);
			}
		}
		if (expandListener != null) {
			expandListener.onItemExpanded(itemView, item);
		}
		if (itemClickListener != null) {
			itemClickListener.onSlideItemExpand(item, itemView);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		// A scroll by the user at the end asks again even when the last page added nothing.
		if (scrollState != SCROLL_STATE_IDLE) {
			// Any drag or fling clears the memory of the last request.
			requestedAt = -1;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// The header and footer alone do not count, so an empty list never asks for more.
		boolean hasItems = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
		if (loadMoreListener != null && !loading && hasItems && totalItemCount != requestedAt
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Set before the call, so a scroll event raised during onLoadMore does not ask again.
			loading = true;
			requestedAt = totalItemCount;
			footerContent.setVisibility(View.VISIBLE);
			loadMoreListener.onLoadMore();
		}
	}
}
