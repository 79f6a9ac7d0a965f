/*
 * Tracks which row is expanded with a map of ring id to that row's arrow icon, shared with either
 * a search result fragment or a song list fragment depending on the constructor used. Expanding a
 * row resets the previously recorded arrow to the down image, refreshes the new row's like label,
 * turns its arrow up and records it. Collapsing turns the arrow down and empties the map.
 */
package com.talmeria.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.ui.AbstractSlideExpandableListAdapter;

import java.util.Map;

class ItemExpandListener implements AbstractSlideExpandableListAdapter.OnSlideItemStateListener {

	final SearchResultFragment owner;
	/** The song list this listener serves instead of search results; null for search results. */
	final BaseSongListFragment songList;
	/**
	 * Same map instance as the owner's imageViews, so the row binding code can tell from a ring id
	 * whether that row is the open one.
	 */
	final Map<String, ImageView> imageViews;
	ItemExpandListener(SearchResultFragment owner){
		this.owner = owner;
		this.songList = null;
		this.imageViews = owner.imageViews;
	}

	ItemExpandListener(BaseSongListFragment songList){
		this.owner = null;
		this.songList = songList;
		this.imageViews = songList.imageViews;
	}
	
	@Override
	public void onItemExpanded(View parentView, int position) {
		// Only the first key is looked at before the map is cleared, since expanding records a
		// single entry.
		if(imageViews.size() > 0){
			String key = imageViews.keySet().iterator().next();
			ImageView img = imageViews.get(key);
			img.setImageResource(R.drawable.list_item_tip_down);
			imageViews.clear();
		}
		
		TextView like = (TextView)parentView.findViewById(R.id.ring_item_like);
		Music current;
		// A non-null songList means the second constructor ran and owner is null, so exactly one
		// branch applies.
		if (songList != null) {
			current = (Music) songList.items.get(position);
			songList.updateLikeIcon(current, like, false);
		} else {
			current = (Music) owner.results.get(position);
			owner.updateLikeState(current, like, false);
		}
		ImageView imageView = (ImageView)parentView.findViewById(R.id.item_tip_icon);
		imageView.setImageResource(R.drawable.list_item_tip_up);
		imageViews.put(current.id, imageView);
	}

	@Override
	public void onItemCollapsed(View parentView, int position) {
		ImageView imageView = (ImageView)parentView.findViewById(R.id.item_tip_icon);
		imageView.setImageResource(R.drawable.list_item_tip_down);
		imageViews.clear();
	}

}
