package com.talmeria.fragment;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the album/camera chooser when the avatar row is tapped.
 */
class AvatarClickListener implements OnClickListener {
	final AvatarDialog avatarDialog;

	AvatarClickListener(AvatarDialog avatarDialog) {
		this.avatarDialog = avatarDialog;
	}

	@Override
	public void onClick(View v) {
		avatarDialog.createPickDialog().show();
	}
}
