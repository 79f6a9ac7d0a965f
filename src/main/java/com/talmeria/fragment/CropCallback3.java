/*
 * A RingAction that stops the player by broadcast and then passes the ring to the fragment's
 * onItemSelected. These are the same two steps cropRing takes once its file check passes.
 */
package com.talmeria.fragment;

import android.content.Intent;

import com.talmeria.model.Music;

class CropCallback3 implements BaseRingListFragment2.RingAction {
    final RingItemClickListener2 listener;

    CropCallback3(RingItemClickListener2 paramRingItemClickListener) {
        this.listener = paramRingItemClickListener;
    }

    @Override
    public void perform(Music paramT) {
        Intent localIntent = new Intent("com.talmeria.player.action.STOP");
        this.listener.fragment.context.sendBroadcast(localIntent);
        this.listener.fragment.onItemSelected(paramT);
    }
}
