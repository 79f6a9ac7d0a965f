/*
 * Title back button: asks the hosting MainActivity to go back from the album page.
 */
package com.talmeria.fragment;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

	private final AlbumDetailFragment fragment;

	MenuClickListener(AlbumDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getMainActivity().goBack();
	}

}
