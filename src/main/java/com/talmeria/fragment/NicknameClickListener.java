/*
 * Opens UserInfoFragment over main_root to edit the nickname, passing the page's User and a
 * listener that copies the new value back into the page.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.talmeria.ku.R;

class NicknameClickListener implements OnClickListener {
	final AvatarDialog avatarDialog;

	NicknameClickListener(AvatarDialog avatarDialog) {
		this.avatarDialog = avatarDialog;
	}

	@Override
	public void onClick(View v) {
		UserInfoFragment fragment = new UserInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(AvatarDialog.USER_KEY, avatarDialog.user);
		// Type 1 separates this request from the signature one, which passes 3 under the same key.
		bundle.putInt("type", 1);
		fragment.setArguments(bundle);
		fragment.setListener(new NicknameChangeListener(this));
		avatarDialog.getMainActivity().addFragment(fragment, R.id.main_root);
	}
}
