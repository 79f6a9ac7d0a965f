/*
 * Handles the hot-song page's back button by calling the main activity's goBack().
 */
package com.talmeria.fragment;

import android.view.View;

class DrawerClickListener implements View.OnClickListener {

	final HotSongFragment fragment;

	DrawerClickListener(HotSongFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getMainActivity().goBack();

	}

}
