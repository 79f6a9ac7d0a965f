/*
 * Opens UserInfoFragment over main_root to edit the signature, passing the page's User and a
 * listener that copies the new text back into the page.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.talmeria.ku.R;

class SignatureClickListener implements OnClickListener {
	final AvatarDialog avatarDialog;

	SignatureClickListener(AvatarDialog avatarDialog) {
		this.avatarDialog = avatarDialog;
	}

	@Override
	public void onClick(View v) {
		UserInfoFragment fragment = new UserInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(AvatarDialog.USER_KEY, avatarDialog.user);
		// Type 3 separates this request from the nickname one, which passes 1 under the same key.
		bundle.putInt("type", 3);
		fragment.setArguments(bundle);
		fragment.setListener(new SignatureChangeListener(this));
		avatarDialog.getMainActivity().addFragment(fragment, R.id.main_root);
	}
}
