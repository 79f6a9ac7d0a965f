package com.talmeria.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.ui.AbstractSlideExpandableListAdapter;

/**
 * Keeps at most one ring row open: its arrow points up and is kept by ring id in imageCache, and
 * its like button shows the ring's praise state.
 */
class RingExpandListener implements AbstractSlideExpandableListAdapter.OnSlideItemStateListener {
	final BaseRingListFragment3 fragment;

	RingExpandListener(BaseRingListFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemExpanded(View v, int position) {
		// The arrow of the row opened before goes back down.
		for (Object old : fragment.imageCache.values()) {
			((ImageView) old).setImageResource(R.drawable.list_item_tip_down);
		}
		// Clearing keeps imageCache at no more than one entry, the open row.
		fragment.imageCache.clear();
		Music ring = (Music) fragment.items.get(position);
		// The like state is refreshed each time a row opens, since it may have changed while the
		// row was closed.
		fragment.updateLikeIcon(ring, (TextView) v.findViewById(R.id.ring_item_like), false);
		ImageView tipIcon = (ImageView) v.findViewById(R.id.item_tip_icon);
		tipIcon.setImageResource(R.drawable.list_item_tip_up);
		// Keyed by ring id so that RingStopListener, when rebinding, can point the arrow up on the
		// right row.
		fragment.imageCache.put(ring.id, tipIcon);
	}

	@Override
	public void onItemCollapsed(View v, int position) {
		((ImageView) v.findViewById(R.id.item_tip_icon)).setImageResource(R.drawable.list_item_tip_down);
		fragment.imageCache.clear();
	}
}
