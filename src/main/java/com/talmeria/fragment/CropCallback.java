/*
 * Once a ring is ready for cropping, stops the player by broadcast and passes the ring to the
 * fragment's onItemSelected. It returns early if the fragment's activity is gone.
 */
package com.talmeria.fragment;

import android.content.Intent;

import com.talmeria.model.Music;

class CropCallback implements BaseSongListFragment.OnItemActionListener {
    final RingItemClickListener clickListener;

    CropCallback(RingItemClickListener ringitemclicklistener)
    {
        super();
        clickListener = ringitemclicklistener;
    }

    @Override
    public void onReady(Music musicData)
    {
    	if(clickListener.fragment.getMainActivity() == null) return;
		Intent intent = new Intent("com.talmeria.player.action.STOP");
		clickListener.fragment.context.sendBroadcast(intent);
    	clickListener.fragment.onItemSelected(musicData);
    }
}
