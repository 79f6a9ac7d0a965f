package com.talmeria.fragment;

import android.view.View;
import android.widget.ImageView;

import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.ui.AbstractSlideExpandableListAdapter;

/**
 * Keeps at most one local ring row open: its arrow points up and is kept by ring id in
 * imageViewMap.
 */
class ExpandListener implements AbstractSlideExpandableListAdapter.OnSlideItemStateListener {
	final BaseRingListFragment2 fragment;

	ExpandListener(BaseRingListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemExpanded(View v, int position) {
		// The arrow of the row opened before goes back down.
		for (Object old : fragment.imageViewMap.values()) {
			((ImageView) old).setImageResource(R.drawable.list_item_tip_down);
		}
		// Clearing keeps the map at no more than one entry, the open row.
		fragment.imageViewMap.clear();
		// The row view is expected to have an arrow; there is no null check as there is when
		// binding.
		ImageView tipIcon = (ImageView) v.findViewById(R.id.item_tip_icon);
		tipIcon.setImageResource(R.drawable.list_item_tip_up);
		// Keyed by ring id, not position, so binding can find the open row after views are
		// recycled.
		fragment.imageViewMap.put(((Music) fragment.rings.get(position)).id, tipIcon);
	}

	@Override
	public void onItemCollapsed(View v, int position) {
		((ImageView) v.findViewById(R.id.item_tip_icon)).setImageResource(R.drawable.list_item_tip_down);
		fragment.imageViewMap.clear();
	}
}
