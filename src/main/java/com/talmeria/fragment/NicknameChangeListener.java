/*
 * Receives the edited nickname from UserInfoFragment and writes it into the profile page's
 * nickname text.
 */
package com.talmeria.fragment;

class NicknameChangeListener implements UserInfoFragment.OnUserInfoChangedListener {
	final NicknameClickListener parent;

	NicknameChangeListener(NicknameClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onChanged(String nickname) {
		parent.avatarDialog.nicknameView.setText(nickname);
	}
}
