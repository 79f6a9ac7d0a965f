/*
 * Receives the edited signature from UserInfoFragment and writes it into the profile page's
 * signature text.
 */
package com.talmeria.fragment;

class SignatureChangeListener implements UserInfoFragment.OnUserInfoChangedListener {
	final SignatureClickListener parent;

	SignatureChangeListener(SignatureClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onChanged(String signature) {
		parent.avatarDialog.signatureView.setText(signature);
	}
}
