/*
 * When a search result row slides open, either opens the player screen if that ring is already
 * playing, or makes it the current ring and starts it. The start path rebuilds the filtered list,
 * finds the ring's index in it, resets the owner's page state and params, stores the ring id,
 * opens the player, plays from that index and redraws the list.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.talmeria.activity.PlayerActivity;
import com.talmeria.model.Music;
import com.talmeria.ui.AbstractSlideExpandableListAdapter;

class ItemPlayListener implements AbstractSlideExpandableListAdapter.OnSlideItemExpandListener{

	final SearchResultFragment owner;
	ItemPlayListener(SearchResultFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onSlideItemExpand(int position, View parentView) {
		Music current = (Music) owner.results.get(position);
		
		// An empty string if no playing id is stored yet.
		String id = owner.app.player.getMusicId(owner.context);
    	MediaPlayer mp = owner.app.peekMediaPlayer();
    	// filteredResults is rebuilt first so the index search below works on the current list.
    	owner.updateResultList();
    	
    	int seek = 0;
    	for(int i = 0; i < owner.filteredResults.size(); i++){
	     	// Compares references; the last match wins and seek stays 0 when the ring is absent,
	     	// e.g. the ring at index 2 of the filtered list gives seek 2.
	     	if(current == owner.filteredResults.get(i)){
	     		seek = i;
	     	}
     	}
    	// The same id with no player or a paused one takes the same start path as a different
    	// ring.
    	if(id.equals(current.id)){
    		if(mp != null && mp.isPlaying()){
    			Intent intent = new Intent(owner.context, PlayerActivity.class);
    			owner.startActivity(intent);
    		}else{
				owner.onPageHidden(true);
				owner.onPageShown(owner.firstLoad);
				owner.firstLoad = false;
				owner.params.clear();
				owner.params.put("musicId", current.id);
				owner.app.player.saveMusicId(owner.context, current.id);
				Music.current = current;
				owner.openPlayer(current);
				owner.playAt(current, seek);
				owner.adapter.notifyDataSetChanged();
    		}
    	}else{
    		owner.onPageHidden(true);
			owner.onPageShown(owner.firstLoad);
			owner.firstLoad = false;
			owner.params.clear();
			owner.params.put("musicId", current.id);
			owner.app.player.saveMusicId(owner.context, current.id);
			Music.current = current;
			owner.openPlayer(current);
			owner.playAt(current, seek);
			owner.adapter.notifyDataSetChanged();
    	}
	}

}
