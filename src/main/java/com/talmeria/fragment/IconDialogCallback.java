/*
 * Reloads PersonalInfoFragment through loadData after AvatarDialog reports a changed avatar, so
 * the new icon and texts are read from the application.
 */
package com.talmeria.fragment;

class IconDialogCallback implements AvatarDialog.OnAvatarChangedListener {

	final IconClickListener listener;

	@Override
	public void onAvatarChanged() {
		listener.fragment.loadData();
	}

	IconDialogCallback(IconClickListener iconclicklistener) {
		listener = iconclicklistener;
	}
}
