/*
 * Click listener that does nothing; the album header attaches it to the crop-work text view.
 */
package com.talmeria.fragment;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	private final AlbumDetailFragment fragment;

	EmptyClickListener(AlbumDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		
	}
}
