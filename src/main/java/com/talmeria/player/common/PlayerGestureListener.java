/*
 * Turns horizontal flings on the player screen into track changes by updating fields of
 * PlayerActivity and broadcasting its shared playIntent with the previous or next action.
 */
package com.talmeria.player.common;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talmeria.activity.PlayerActivity;
import com.talmeria.ku.R;

public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
	private PlayerActivity activity;

	public PlayerGestureListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling counts only when it travels over 100 pixels horizontally at over 200 pixels per
		// second; right to left (start X larger) picks previous, left to right picks next.
		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {
			activity.playButton.setImageResource(R.drawable.desktop_pausebt_b);
			// The button and playing flag are set before the service has acted, so the screen
			// shows playing at once.
			activity.playing = true;
			activity.playIntent.setAction(PlayerActions.previousAction);
			activity.sendBroadcast(activity.playIntent);
		} else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
			activity.playButton.setImageResource(R.drawable.desktop_pausebt_b);
			activity.playing = true;
			activity.playIntent.setAction(PlayerActions.nextAction);
			activity.sendBroadcast(activity.playIntent);
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
