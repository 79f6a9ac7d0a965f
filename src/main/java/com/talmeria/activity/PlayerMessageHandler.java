/*
 * Handler that, on message 20, sets the player's current-time label to activity.currentPosition
 * formatted by TimeFormat.formatMillis. Every other message is ignored.
 */
package com.talmeria.activity;

import android.os.Handler;
import android.os.Message;

import com.talmeria.player.common.TimeFormat;

class PlayerMessageHandler extends Handler{
    final PlayerActivity activity;
    PlayerMessageHandler(PlayerActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 20:
            // Reads currentPosition when the message is handled, not when it was sent.
            activity.currentTimeView.setText(TimeFormat.formatMillis(activity.currentPosition));
            break;
        default:
            break;
        }
    }
}
