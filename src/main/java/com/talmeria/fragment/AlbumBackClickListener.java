/*
 * Click handler that sends the owning album fragment's base activity back through goBack, whatever
 * view was clicked.
 */
package com.talmeria.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class AlbumBackClickListener implements OnClickListener {
	final AlbumCollectionFragment fragment;

	AlbumBackClickListener(AlbumCollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getBaseActivity().goBack();
	}

}
