/*
 * Title-bar player icon handler: starts PlayerActivity using the fragment's context field, so a
 * new activity opens on every click.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talmeria.activity.PlayerActivity;

class PlayerIconClickListener implements OnClickListener {
	final AvatarDialog avatarDialog;

	PlayerIconClickListener(AvatarDialog avatarDialog) {
		this.avatarDialog = avatarDialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(avatarDialog.context, PlayerActivity.class);
		avatarDialog.startActivity(intent);
	}
}
