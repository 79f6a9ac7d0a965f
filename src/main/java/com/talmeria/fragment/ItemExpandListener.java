package com.talmeria.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.ui.AbstractSlideExpandableListAdapter;

/**
 * Keeps at most one row expanded, and tracks its arrow icon by ring id in imageViews.
 */
class ItemExpandListener implements AbstractSlideExpandableListAdapter.OnSlideItemStateListener {

	final SearchResultFragment owner;
	ItemExpandListener(SearchResultFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onItemExpanded(View parentView, int position) {
		// Turns the previously expanded row's arrow back down before recording the new row.
		if(owner.imageViews.size() > 0){
			String key = owner.imageViews.keySet().iterator().next();
			ImageView img = owner.imageViews.get(key);
			img.setImageResource(R.drawable.list_item_tip_down);
			owner.imageViews.clear();
		}
		
		Music current = owner.results.get(position);
		owner.updateLikeState(current, (TextView)parentView.findViewById(R.id.ring_item_like), false);
		ImageView imageView = (ImageView)parentView.findViewById(R.id.item_tip_icon);
		imageView.setImageResource(R.drawable.list_item_tip_up);
		// The map is keyed by ring id, so duplicate ids in the list share the expanded arrow
		// state.
		owner.imageViews.put(current.id, imageView);
	}

	@Override
	public void onItemCollapsed(View parentView, int position) {
		ImageView imageView = (ImageView)parentView.findViewById(R.id.item_tip_icon);
		imageView.setImageResource(R.drawable.list_item_tip_down);
		owner.imageViews.clear();
	}

}
