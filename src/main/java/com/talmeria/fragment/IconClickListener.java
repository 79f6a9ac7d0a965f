/*
 * Opens AvatarDialog from the icon area of PersonalInfoFragment when a user is loaded, or the
 * login screen when none is; an IconDialogCallback reloads the page after the avatar changes.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.view.View;

import com.talmeria.ku.R;

class IconClickListener implements View.OnClickListener {
	final PersonalInfoFragment fragment;

	IconClickListener(PersonalInfoFragment personalinfofragment) {
		fragment = personalinfofragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.userInfo == null) {
			fragment.showLoginDialog();
		} else {
			AvatarDialog dialog = new AvatarDialog();
			Bundle mbundle = new Bundle();
			// Same "AKEY" argument as AvatarClickListener; putSerializable accepts the user only
			// because User is Serializable.
			mbundle.putSerializable("AKEY", fragment.userInfo);
			dialog.setArguments(mbundle);
			dialog.setListener(new IconDialogCallback(this));
			fragment.getMainActivity().addFragment(dialog,
					R.id.main_root);
		}
	}
}
