/*
 * Runnable that carries an id from PlaybackTimerTask and, when run, passes it to the activity's
 * updatePosition.
 */
package com.talmeria.activity;

class LyricsSelectRunnable implements Runnable {
    final RingLrcCropActivity.PlaybackTimerTask taskTimer;

    final long id;

    LyricsSelectRunnable(RingLrcCropActivity.PlaybackTimerTask playbackTimerTask, long selectId) {
        taskTimer = playbackTimerTask;
        id = selectId;
    }

    @Override
    public void run() {
        taskTimer.activity.updatePosition(id);
    }

}
