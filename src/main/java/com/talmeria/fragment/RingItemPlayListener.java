package com.talmeria.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.talmeria.activity.PlayerActivity;
import com.talmeria.model.Music;
import com.talmeria.ui.AbstractSlideExpandableListAdapter;

/**
 * Opening a ring row makes this list the play list and plays the row, or opens the player if
 * that ring is already playing.
 */
class RingItemPlayListener implements AbstractSlideExpandableListAdapter.OnSlideItemExpandListener {
	final BaseRingListFragment3 fragment;

	RingItemPlayListener(BaseRingListFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSlideItemExpand(int position, View itemView) {
		Music ring = (Music) fragment.items.get(position);
		MediaPlayer player = fragment.app.peekMediaPlayer();
		// Only the same ring, actually playing, opens the player; otherwise the row plays from
		// this list.
		if (ring.id.equals(fragment.app.player.getMusicId(fragment.context)) && player != null
				&& player.isPlaying()) {
			fragment.startActivity(new Intent(fragment.context, PlayerActivity.class));
			return;
		}
		// The page's own hooks mark it as the player's list and hand its rings to the player.
		fragment.onLoadStart(true);
		fragment.onLoadComplete(true);
		// stringCache holds just the id of the ring now being played.
		fragment.stringCache.clear();
		fragment.stringCache.put("musicId", ring.id);
		fragment.app.player.saveMusicId(fragment.context, ring.id);
		Music.current = ring;
		fragment.cropRing(ring);
		fragment.jumpToPosition(ring, position);
		// Rows are bound again so the highlighted title follows the new ring.
		fragment.adapter.notifyDataSetChanged();
	}
}
