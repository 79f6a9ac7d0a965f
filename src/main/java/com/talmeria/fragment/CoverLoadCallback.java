/*
 * Adapts FavoriteFragment to the FavoriteAdapter.ImageLoader interface, so each cover-image
 * request from the adapter goes to the fragment's own loadImage with the two arguments in swapped
 * order.
 */
package com.talmeria.fragment;

import com.synoro.libary.image.ImageRequest;
import com.talmeria.adapter.FavoriteAdapter;
import com.talmeria.ui.shapeimageview.CircularImageView;

class CoverLoadCallback implements FavoriteAdapter.ImageLoader {

	final FavoriteFragment host;
	
	CoverLoadCallback(FavoriteFragment host) {
		this.host = host;
	}

	@Override
	public void loadImage(ImageRequest request, CircularImageView ivCover) {
		host.loadImage(ivCover, request);
		
	}

}
