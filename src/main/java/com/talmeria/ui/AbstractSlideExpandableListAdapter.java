package com.talmeria.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps a list's adapter so that each row's expandable part shows only on the one row that is
 * open, however rows are recycled.
 */
public abstract class AbstractSlideExpandableListAdapter implements WrapperListAdapter {

	/** Told when a tap opens a row. */
	public interface OnSlideItemExpandListener {
		void onSlideItemExpand(int position, View itemView);
	}

	/** Told when a row opens, and when a second tap closes it. */
	public interface OnSlideItemStateListener {
		void onItemExpanded(View itemView, int position);

		void onItemCollapsed(View itemView, int position);
	}

	private final ListAdapter wrapped;
	/** Position of the open row, -1 when none is. */
	int expandedPosition = -1;

	protected AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
	}

	/** The part of a row that opens, or null if the row has none. */
	protected abstract View getExpandableView(View itemView);

	/**
	 * Also used by the list on its visible rows when the open row changes.
	 */
	void showExpanded(View itemView, int position) {
		View expandable = getExpandableView(itemView);
		if (expandable != null) {
			// Set both ways on every call, because a recycled row may still show another
			// position's open state.
			expandable.setVisibility(position == expandedPosition ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = wrapped.getView(position, convertView, parent);
		showExpanded(view, position);
		return view;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return wrapped;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrapped.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return wrapped.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers go to the wrapped adapter, so its change notices reach the list directly.
		wrapped.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		wrapped.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return wrapped.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return wrapped.isEmpty();
	}
}
