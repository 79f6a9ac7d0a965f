/*
 * Opens the album-or-camera chooser from AvatarDialog.createPickDialog, building a new dialog on
 * every click.
 */
package com.talmeria.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class AvatarPickClickListener implements OnClickListener {
	final AvatarDialog avatarDialog;

	AvatarPickClickListener(AvatarDialog avatarDialog) {
		this.avatarDialog = avatarDialog;
	}

	@Override
	public void onClick(View v) {
		avatarDialog.createPickDialog().show();
	}
}
