package com.talmeria.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.talmeria.activity.PlayerActivity;
import com.talmeria.model.Music;
import com.talmeria.ui.AbstractSlideExpandableListAdapter;

import java.util.ArrayList;

/**
 * Opening a local ring row plays it from this list, or opens the player if that ring is already
 * playing.
 */
class ItemClickListener implements AbstractSlideExpandableListAdapter.OnSlideItemExpandListener {
	final BaseRingListFragment2 fragment;

	ItemClickListener(BaseRingListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSlideItemExpand(int position, View itemView) {
		Music ring = (Music) fragment.rings.get(position);
		MediaPlayer player = fragment.application.peekMediaPlayer();
		// Only the same ring, actually playing, opens the player; a paused one is started again
		// from the list.
		if (ring.id.equals(fragment.application.player.getMusicId(fragment.context)) && player != null
				&& player.isPlaying()) {
			fragment.startActivity(new Intent(fragment.context, PlayerActivity.class));
			return;
		}
		// This list becomes the play list, and the player jumps to the row.
		fragment.application.setRingList(new ArrayList<Music>(fragment.rings));
		fragment.application.player.saveMusicId(fragment.context, ring.id);
		Music.current = ring;
		fragment.jumpToPosition(ring, position);
	}
}
