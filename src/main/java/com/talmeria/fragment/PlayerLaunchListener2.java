/*
 * Opens PlayerActivity when the hot-song page's player button is tapped, building the intent from
 * the fragment's context.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.view.View;

import com.talmeria.activity.PlayerActivity;

class PlayerLaunchListener2 implements View.OnClickListener {
	final HotSongFragment fragment;

	PlayerLaunchListener2(HotSongFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.context, PlayerActivity.class));
	}
}
