/*
 * Click listener for FavoriteAdapter whose onClick has an empty body, so taps do nothing.
 */
package com.talmeria.adapter;

import android.view.View;

class PlaceholderClickListener implements View.OnClickListener {
	final FavoriteAdapter outer;
	PlaceholderClickListener(FavoriteAdapter favoriteAdapter) {
		outer = favoriteAdapter;
	}

	@Override
	public void onClick(View view) {
	}
}
