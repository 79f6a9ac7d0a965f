/*
 * Attached to the title icon in bindListeners; the intent is built from the fragment's context and
 * carries no extras or flags.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.view.View;

import com.talmeria.activity.PlayerActivity;

/**
 * Title icon: starts PlayerActivity through the fragment's startActivity(Intent).
 */
class PlayerClickListener2 implements View.OnClickListener {

	private final AlbumDetailFragment fragment;

	PlayerClickListener2(AlbumDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		
		Intent playerActivity = new Intent(fragment.context,
				PlayerActivity.class);

		fragment.startActivity(playerActivity);
	}
}
