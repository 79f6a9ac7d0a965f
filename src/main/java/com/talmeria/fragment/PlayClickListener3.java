/*
 * On click, notifies the fragment's close listener if one is set, then asks the main activity to
 * go back.
 */
package com.talmeria.fragment;

import android.view.View;

class PlayClickListener3 implements View.OnClickListener {
	final FavoriteFragment fragment;

	PlayClickListener3(FavoriteFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.closeListener != null) {
			fragment.closeListener.onClose();
		}
		fragment.getMainActivity().goBack();
	}
}
