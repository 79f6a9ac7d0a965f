/*
 * Camera option of the chooser: launches the photo capture, whose file AvatarDialog sends to
 * cropping, then closes the chooser.
 */
package com.talmeria.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class PickCameraClickListener implements OnClickListener {
	final AvatarDialog avatarDialog;
	final Dialog dialog;

	PickCameraClickListener(AvatarDialog avatarDialog, Dialog dialog) {
		this.avatarDialog = avatarDialog;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		avatarDialog.takePhoto();
		dialog.dismiss();
	}
}
