/*
 * Styles each search result row as the adapter binds it. While a player exists and is playing, or
 * the owner's playing flag is set, the title of the ring whose id is stored as playing gets the
 * selected color and other titles the plain one. The arrow icon points up for the ring recorded in
 * owner.imageViews and down otherwise. The other item events do nothing.
 */
package com.talmeria.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmeria.adapter.SearchAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.Music;

class ListItemStyleListener implements SearchAdapter.OnItemEventListener {
   
    final SearchResultFragment owner;
    ListItemStyleListener(SearchResultFragment owner){
    	this.owner = owner;
    }
	
	@Override
	public void onItemClick(int position) {
		
	}

	@Override
	public void onItemBound(int position, View convertView) {
		ImageView imageView = (ImageView) convertView.findViewById(R.id.item_tip_icon);
		TextView tName = (TextView) convertView.findViewById(R.id.tname);
		
		// highlight the title of the ring that is playing
		if(owner.app.peekMediaPlayer() != null && (owner.app.peekMediaPlayer().isPlaying() || owner.playing) && tName != null){
			Music i = (Music) owner.results.get(position);
			String id = owner.app.player.getMusicId(owner.context);
			if(id.equals(i.id)){
				tName.setTextColor(owner.context.getResources().getColor(R.color.tab_select_color));
			}else{
				tName.setTextColor(owner.context.getResources().getColor(R.color.album_title_text));
			}
		}
		
		// With no title view in the row, the arrow icon is left untouched too.
		if(tName != null){
			Music i = (Music) owner.results.get(position);
			if(owner.imageViews.containsKey(i.id)){
				imageView.setImageResource(R.drawable.list_item_tip_up);
			}else{
				imageView.setImageResource(R.drawable.list_item_tip_down);
			}
		}
	}

	@Override
	public void onItemLongClick(int position) {
		
	}

	@Override
	public void onItemDeleted(int position) {
		
	}

	@Override
	public void onMoreClick(int position) {
		
	}

}
