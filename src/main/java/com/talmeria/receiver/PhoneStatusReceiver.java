/*
 * Pauses media playback when a call starts and resumes it when the phone goes idle again. It does
 * both by broadcasting PAUSE and PLAY actions rather than calling the player. The static
 * PlayerActions.enabled flag carries between broadcasts whether this receiver did the pausing, so
 * idle only resumes music that a call interrupted. Outgoing-call intents are handled first. All
 * other intents read the current TelephonyManager call state.
 */
package com.talmeria.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.player.common.PlayerActions;

public class PhoneStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast requires the application object to be a TalmeRiaApplication. Its media player
        // may be null, which is why each branch checks it.
        TalmeRiaApplication app = (TalmeRiaApplication) context.getApplicationContext();

        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            if (app.getMediaPlayer() != null && app.getMediaPlayer().isPlaying()) {
                Intent iPause = new Intent("com.talmeria.player.action.PAUSE");
                context.sendBroadcast(iPause);
                // True means a later idle state will send PLAY. False clears any earlier pause
                // record, so music the user had stopped is not started when the call ends.
                PlayerActions.enabled = true;
            } else {
                PlayerActions.enabled = false;
            }

            // The return keeps an outgoing-call intent from also running the call-state switch
            // below.
            return;
        }

        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // CALL_STATE_OFFHOOK falls to default and leaves the flag untouched. An answered call
        // therefore keeps a pending resume until the phone is idle.
        switch (telManager.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
                if (app.getMediaPlayer() != null && app.getMediaPlayer().isPlaying()) {
                    Intent iPause = new Intent("com.talmeria.player.action.PAUSE");
                    context.sendBroadcast(iPause);
                    PlayerActions.enabled = true;
                } else {
                    PlayerActions.enabled = false;
                }
                break;

            case TelephonyManager.CALL_STATE_IDLE:
                // PLAY is sent only when a ring or outgoing call found the player playing, and
                // only if a player still exists.
                if (PlayerActions.enabled) {
                    if (app.getMediaPlayer() != null) {
                        Intent iPlay = new Intent("com.talmeria.player.action.PLAY");
                        context.sendBroadcast(iPlay);
                    }
                }
                break;

            default:
                break;
        }
    }

}
