/*
 * Ring-select callback: broadcasts the player stop action, then opens the editor through the
 * fragment held by the wrapped CropClickListener. It matches stopThenPlay but without the
 * file-exists check.
 */
package com.talmeria.fragment;

import android.content.Intent;

import com.talmeria.model.Music;

class PlaylistSelectListener implements AbstractRingListFragment.RingSelectListener {
    final CropClickListener fragment;
    
    PlaylistSelectListener(CropClickListener cropClickListener)
    {
        super();
        fragment = cropClickListener;
    }

    @Override
    public void onRingSelected(Music ring)
    {
        Intent intent = new Intent("com.talmeria.player.action.STOP");
        fragment.fragment.context.sendBroadcast(intent);
        fragment.fragment.openEditor(ring);
    }
}
