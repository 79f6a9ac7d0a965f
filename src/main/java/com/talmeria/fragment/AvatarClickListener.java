/*
 * Opens AvatarDialog over the main root container with the shown user as its argument, and an
 * AvatarDialogCallback reloads the profile once the avatar changes.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.view.View;

import com.talmeria.ku.R;

class AvatarClickListener implements View.OnClickListener {
	final PersonalFragment2 fragment;

	AvatarClickListener(PersonalFragment2 personalfragment2) {
		fragment = personalfragment2;
	}

	@Override
	public void onClick(View view) {
		AvatarDialog dialog = new AvatarDialog();
		Bundle mbundle = new Bundle();
		// The user goes in under the key "AKEY"; putSerializable only accepts it because User is
		// Serializable.
		mbundle.putSerializable("AKEY", fragment.userInfo);
		dialog.setArguments(mbundle);
		dialog.setListener(new AvatarDialogCallback(this));
		fragment.getMainActivity().addFragment(dialog,
				R.id.main_root);
	}
}
