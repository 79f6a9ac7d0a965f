/*
 * Back-arrow handler: asks the host to go back, then notifies the avatar listener, if one is set,
 * the same way the back key does.
 */
package com.talmeria.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class BackButtonClickListener implements OnClickListener {
	final AvatarDialog avatarDialog;

	BackButtonClickListener(AvatarDialog avatarDialog) {
		this.avatarDialog = avatarDialog;
	}

	@Override
	public void onClick(View v) {
		avatarDialog.getMainActivity().goBack();
		if (avatarDialog.listener != null) {
			avatarDialog.listener.onAvatarChanged();
		}
	}
}
