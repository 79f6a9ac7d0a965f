/*
 * Handles the reply for one ring at a list position: it parses a Music, moves
 * owner.playingPosition up by one when it is above 3, replaces the result at position plus
 * playingPosition, rebuilds the list and plays the new ring at position.
 */
package com.talmeria.fragment;

import com.synoro.libary.http.AsyncResponseHandler;
import com.talmeria.model.Music;

class RingPositionHandler extends AsyncResponseHandler {

	final SearchResultFragment owner;
	final int position;
	RingPositionHandler(SearchResultFragment owner, int position){
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onSuccess(String content) {
			try {
				if (owner.getMainActivity() == null) {
					return;
				}
				Music music = Music.parseMusic(content);
				if (music != null) {
					// Example: playingPosition 5 becomes 6, so position 2 writes index 8; values
					// of 3 or below are used unchanged, e.g. 3 with position 2 writes index 5.
					if(owner.playingPosition > 3){
						owner.playingPosition = owner.playingPosition + 1; 
					}
					owner.results.set(position +  owner.playingPosition, music);
					owner.updateResultList();
					owner.onPageHidden(true);
					owner.playAt(music,  position);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			// Runs after parse or index errors too, since those are printed and swallowed, but not
			// after the early return above.
			super.onSuccess(content);
		}
}
