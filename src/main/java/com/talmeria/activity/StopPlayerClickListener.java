/*
 * On click, adds a SelectRingFragment to main_root, broadcasts the player STOP action and cancels
 * every notification through MediaPlayerService's static notificationManager.
 */
package com.talmeria.activity;

import android.content.Intent;
import android.view.View;

import com.talmeria.fragment.SelectRingFragment;
import com.talmeria.ku.R;
import com.talmeria.player.service.MediaPlayerService;

/**
 * 停止播放
 */
class StopPlayerClickListener implements View.OnClickListener {
	final MainActivity activity;

	StopPlayerClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		SelectRingFragment fragment = new SelectRingFragment();
		this.activity.addFragment(fragment, R.id.main_root);
		// Every receiver registered for this action gets the stop request; the click does not wait
		// for any reply.
		Intent intent = new Intent("com.talmeria.player.action.STOP");
		this.activity.context.sendBroadcast(intent);
		MediaPlayerService.notificationManager.cancelAll();
	}
}
