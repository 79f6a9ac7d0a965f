/*
 * Runnable that invalidates the player's lyric view so it redraws on the next drawing pass.
 */
package com.talmeria.activity;

class InvalidateRunnable implements Runnable{
    final PlayerActivity activity;
    InvalidateRunnable(PlayerActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.lrcView.invalidate();
    }
}
