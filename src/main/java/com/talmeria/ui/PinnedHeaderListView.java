package com.talmeria.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows fall into sections, each opened by a header row. Its adapter tells the
 * sections apart through SectionedHeaderAdapter (adapter.SectionedBaseAdapter).
 */
public class PinnedHeaderListView extends ListView {

	public interface SectionedHeaderAdapter extends ListAdapter {
		boolean isSectionHeader(int position);

		int getSectionForPosition(int position);

		View getSectionView(int section, View convertView, ViewGroup parent);

		int getSectionViewType(int section);
	}

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
