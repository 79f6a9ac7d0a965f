/*
 * Reloads PersonalFragment2 through loadData after AvatarDialog reports a changed avatar, so the
 * header is filled again from the application's user.
 */
package com.talmeria.fragment;

class AvatarDialogCallback implements AvatarDialog.OnAvatarChangedListener {

	final AvatarClickListener listener;

	@Override
	public void onAvatarChanged() {
		listener.fragment.loadData();
	}

	AvatarDialogCallback(AvatarClickListener avatarclicklistener) {
		listener = avatarclicklistener;
	}
}
