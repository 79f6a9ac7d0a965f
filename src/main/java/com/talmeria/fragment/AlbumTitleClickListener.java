/*
 * Makes a click on the title act as a click on the back button by calling its performClick.
 */
package com.talmeria.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class AlbumTitleClickListener implements OnClickListener {
	final AlbumCollectionFragment fragment;

	AlbumTitleClickListener(AlbumCollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.backButton.performClick();
	}

}
