/*
 * Adapter image-loading hook that forwards each avatar request and its circular image view to
 * FansFragment.loadImage, swapping the argument order to match that method.
 */
package com.talmeria.fragment;

import com.synoro.libary.image.ImageRequest;
import com.talmeria.adapter.FavoriteAdapter;
import com.talmeria.ui.shapeimageview.CircularImageView;

class FansAvatarCallback implements FavoriteAdapter.ImageLoader{
		
		FansAvatarCallback(FansFragment fragment) {

			this.fragment = fragment;
		}

		final FansFragment fragment;
		
		@Override
		public void loadImage(ImageRequest imageRequest,
				CircularImageView imageView) {
			fragment.loadImage(imageView, imageRequest);
		}
	}
