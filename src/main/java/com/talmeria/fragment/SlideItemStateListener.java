/*
 * Tracks the one expanded ring row: imageViews holds at most the expanded row's id and tip icon,
 * and RingItemHighlighter reads it to draw icons when rows are rebound.
 */
package com.talmeria.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.ui.AbstractSlideExpandableListAdapter;

class SlideItemStateListener implements AbstractSlideExpandableListAdapter.OnSlideItemStateListener {
	final SearchHomeFragment fragment;
	
	SlideItemStateListener(SearchHomeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemExpanded(View v, int position) {
		// Expanding a row first turns the previous row's icon down and clears the map, so only one
		// entry remains.
		if (this.fragment.imageViews.size() > 0) {
			String key = (String) this.fragment.imageViews.keySet().iterator().next();
			((ImageView) this.fragment.imageViews.get(key))
					.setImageResource(R.drawable.list_item_tip_down);
			this.fragment.imageViews.clear();
		}

		Music item = (Music) this.fragment.items
				.get(position);
		// The like label is refreshed for the expanded item before its tip icon is set.
		this.fragment.updateLikeIcon(item,
				((TextView) v.findViewById(R.id.ring_item_like)), false);

		ImageView tipIcon = (ImageView) v
				.findViewById(R.id.item_tip_icon);
		tipIcon.setImageResource(R.drawable.list_item_tip_up);
		this.fragment.imageViews.put(item.id, tipIcon);
		
	}

	@Override
	public void onItemCollapsed(View v, int position) {
		ImageView imageView = (ImageView) v
				.findViewById(R.id.item_tip_icon);
		imageView
				.setImageResource(R.drawable.list_item_tip_down);
		
		// Collapse clears the map whatever row it held.
		this.fragment.imageViews.clear();
		
	}

}
