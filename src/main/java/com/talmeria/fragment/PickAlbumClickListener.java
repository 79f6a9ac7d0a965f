/*
 * Album option of the chooser: launches the gallery pick, whose result AvatarDialog sends to
 * cropping, then closes the chooser.
 */
package com.talmeria.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class PickAlbumClickListener implements OnClickListener {
	final AvatarDialog avatarDialog;
	final Dialog dialog;

	PickAlbumClickListener(AvatarDialog avatarDialog, Dialog dialog) {
		this.avatarDialog = avatarDialog;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		avatarDialog.pickFromGallery();
		dialog.dismiss();
	}
}
