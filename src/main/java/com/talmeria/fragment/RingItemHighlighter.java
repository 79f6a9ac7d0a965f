/*
 * Styles each bound ring row: the title turns tab_select_color when its id matches the saved music
 * id while playback is active, otherwise album_title_text, and the tip icon points up when the
 * fragment's imageViews holds the row's id. The click, long-click, delete and more events are
 * ignored.
 */
package com.talmeria.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmeria.adapter.SearchAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.Music;

class RingItemHighlighter implements SearchAdapter.OnItemEventListener {
	final SearchHomeFragment fragment;
	
	RingItemHighlighter(SearchHomeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position) {
		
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

	@Override
	public void onItemBound(int position, View view) {
		ImageView indicator = (ImageView) view.findViewById(R.id.item_tip_icon);
		
		TextView tname = (TextView) view.findViewById(R.id.tname);
		// highlight the title of the track that is currently playing
		if (this.fragment.app.getMediaPlayer() != null
				&& (this.fragment.app.getMediaPlayer().isPlaying() || this.fragment.playing)
				&& tname != null) {
			// Playback counts as active when either the player reports playing or the fragment's
			// playing flag is set.
			Music music = (Music) this.fragment.items
					.get(position);
			String musicId = this.fragment.app.player
					.getMusicId(this.fragment.context);
			if (musicId.equals(music.id)) {
				tname.setTextColor(this.fragment.context.getResources().getColor(
						R.color.tab_select_color));
			} else {
				tname.setTextColor(this.fragment.context.getResources().getColor(R.color.album_title_text));
			}
		}
		
		

		// The icon step is guarded by tname, so every row with a title has its indicator set on
		// each bind; imageViews is filled and cleared by SlideItemStateListener.
		if (tname != null) {
			Music item = (Music) this.fragment.items
					.get(position);
			if (this.fragment.imageViews.containsKey(item.id)) {
				indicator.setImageResource(R.drawable.list_item_tip_up);
			} else {
				indicator.setImageResource(R.drawable.list_item_tip_down);
			}
		}
		
	}

}
