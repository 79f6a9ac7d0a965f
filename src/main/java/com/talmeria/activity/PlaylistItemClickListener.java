package com.talmeria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talmeria.adapter.PlayerQueueAdapter;

/**
 * When an album list row is tapped, broadcasts the com.talmeria.player.action.JUMP intent with the
 * row index in the position extra, then marks that row selected in the list's adapter.
 */
class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final PlayerActivity activity;
    PlaylistItemClickListener(PlayerActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // The intent is stored in activity.playIntent, replacing any earlier one.
        activity.playIntent = new Intent("com.talmeria.player.action.JUMP");
        activity.playIntent.putExtra("position", position);
        activity.sendBroadcast(activity.playIntent);

        // The cast requires the album list's adapter to be a PlayerQueueAdapter.
        PlayerQueueAdapter adapter = (PlayerQueueAdapter) activity.albumListView.getAdapter();
        adapter.setSelectedPosition(position);

    }
}
