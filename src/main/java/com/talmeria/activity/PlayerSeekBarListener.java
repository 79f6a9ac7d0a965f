/*
 * Connects the player's seek bar to playback. While the user drags, pending update messages with
 * what 0 are removed from updateHandler. On release, the MediaPlayer seeks to the bar's progress
 * and updates resume after 100 ms. Every progress change also moves the lyric view, and changes
 * made by the user also call the activity's seekTo.
 */
package com.talmeria.activity;

import android.media.MediaPlayer;
import android.widget.SeekBar;

class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener{
    final PlayerActivity activity;
    PlayerSeekBarListener(PlayerActivity activity){
        this.activity = activity;
    }
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Only the activity's own seek bar is handled; any other bar passed in is ignored.
        if(seekBar==activity.seekBar) {

            MediaPlayer mp = activity.app2.getMediaPlayer();

            if(mp!=null) {
                // Seeking and rescheduling happen only when a player exists; otherwise updates
                // stay stopped after the drag.
                mp.seekTo(seekBar.getProgress());
                activity.updateHandler.sendEmptyMessageDelayed(0,100);
            }
        }

    }
    public void onStartTrackingTouch(SeekBar seekBar) {


        if(seekBar==activity.seekBar) {
            // Removing pending message 0 stops the repeating progress update, so it does not move
            // the bar while it is being dragged.
            activity.updateHandler.removeMessages(0);
        }
    }

    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        if (seekBar== activity.seekBar) {

            // Records the raw progress value, which is the same value given to the lyric view
            // next.
            activity.lastPage = progress;
            // 当采用的是换页的形式的歌词显示时，通过onProgressChanged重设当前的时间

            activity.lrcView.seekLrcToTime(progress, true,fromUser);

            // 这里如果用户正在通过拖动调节播放时间，则需要重新设置当前播放的时间

            if (fromUser) {
                activity.seekTo(activity.timeToPosition(progress));
            }
        }
    }
}
