package com.talmeria.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.talmeria.activity.PlayerActivity;
import com.talmeria.model.Music;
import com.talmeria.ui.AbstractSlideExpandableListAdapter;

/**
 * Expanding a row starts playback of its track, or opens the player if that track is already
 * playing.
 */
class SlideItemExpandListener implements AbstractSlideExpandableListAdapter.OnSlideItemExpandListener {
	final SearchHomeFragment fragment;
	
	SlideItemExpandListener(SearchHomeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onSlideItemExpand(int position, View view) {
		final Music music = (Music) this.fragment.items
				.get(position);

		String musicId = this.fragment.app.player.getMusicId(fragment.context);
		MediaPlayer mPlayer = this.fragment.app.getMediaPlayer();
		// realPosition is the list position less 3, one less again for "musics" items and two less
		// again for third-party items, which sit below two more section titles. For example,
		// position 10 of a "musics" row gives 6. It is passed to jumpToPosition, while items
		// itself is read with the raw position.
		int realPosition = position - 3;
		if (music.source.equals("musics")) {
			realPosition--;
		} else if (music.source.equals("threeData")) {
			realPosition -= 2;
		}

		// getPlayingId must not return null, because equals is called on its result.
		if (musicId.equals(music.id)) {
			if (mPlayer != null && mPlayer.isPlaying()) {
				// 跳转播放页
				fragment.startActivity(new Intent(fragment.context,
						PlayerActivity.class));
			} else {
				// Same steps as in the else branch: stop the current playback, remember the id in
				// extras and prefs, set Music.current, then play and redraw the row.
				this.fragment.setPlaylist(true);
				this.fragment.trackView(this.fragment.firstLoad);
				// After the first stopPlayback call, firstLoad stays false.
				this.fragment.firstLoad = false;
				this.fragment.extras.clear();
				this.fragment.extras.put("musicId", music.id);
				this.fragment.app.player.saveMusicId(this.fragment.context, music.id);
				Music.current = music;
				this.fragment.trackPlay(music);
				this.fragment.jumpToPosition(music, realPosition);
				this.fragment.adapter
						.notifyDataSetChanged();
			}
		} else {
			this.fragment.setPlaylist(true);
			this.fragment.trackView(this.fragment.firstLoad);
			this.fragment.firstLoad = false;
			this.fragment.extras.clear();
			this.fragment.extras.put("musicId", music.id);
			this.fragment.app.player.saveMusicId(this.fragment.context, music.id);
			Music.current = music;
			this.fragment.trackPlay(music);
			this.fragment.jumpToPosition(music, realPosition);
			this.fragment.adapter.notifyDataSetChanged();
		}
		
	}

}
