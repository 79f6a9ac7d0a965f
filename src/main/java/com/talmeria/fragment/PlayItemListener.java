/*
 * Handles a slid-open list item. If the item is the music the player already holds and that player
 * is playing, it opens PlayerActivity. Otherwise it records the item as current, and the fragment
 * plays it at that position.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.talmeria.activity.PlayerActivity;
import com.talmeria.model.Music;
import com.talmeria.ui.AbstractSlideExpandableListAdapter;

class PlayItemListener implements AbstractSlideExpandableListAdapter.OnSlideItemExpandListener {
    final BaseSongListFragment fragment;

    PlayItemListener(BaseSongListFragment baselistfragment)
    {
        super();
        fragment = baselistfragment;
    }

    @Override
    public void onSlideItemExpand(int i, View view)
    {
        Music musicData = (Music)fragment.items.get(i);
        String s = fragment.app.player.getMusicId(fragment.context);
        MediaPlayer mediaplayer = fragment.app.peekMediaPlayer();
        // getMusicId must not return null. Example: with saved id "7", tapping "7" while playing
        // opens the player. Tapping "7" while paused or with no player restarts it, and tapping
        // "8" starts "8".
        if(s.equals(musicData.id))
        {
            if(mediaplayer == null || !mediaplayer.isPlaying())
            {
                fragment.onLoadingChanged(true);
                // The old hasMore value is passed before it is cleared, so the fragment learns
                // whether paging was still open. extraParams then holds only this musicId.
                fragment.onRefreshChanged(fragment.hasMore);
                fragment.hasMore = false;
                fragment.extraParams.clear();
                fragment.extraParams.put("musicId", musicData.id);
                fragment.app.player.saveMusicId(fragment.context, musicData.id);
                Music.current = musicData;
                fragment.onItemUpdated(musicData);
                fragment.playAtPosition(musicData, i);
                fragment.adapter.notifyDataSetChanged();
            } else
            {
                Intent intent = new Intent(fragment.context, PlayerActivity.class);
                fragment.startActivity(intent);
            }
        } else
        {
            fragment.onLoadingChanged(true);
            fragment.onRefreshChanged(fragment.hasMore);
            fragment.hasMore = false;
            fragment.extraParams.clear();
            fragment.extraParams.put("musicId", musicData.id);
            fragment.app.player.saveMusicId(fragment.context, musicData.id);
            Music.current = musicData;
            fragment.onItemUpdated(musicData);
            fragment.playAtPosition(musicData, i);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
