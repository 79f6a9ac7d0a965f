/*
 * Opens a user's PersonalFragment from a FavoriteAdapter row by passing the adapter's activity and
 * the user's id to PersonalFragment.newInstance.
 */
package com.talmeria.adapter;

import android.view.View;

import com.talmeria.fragment.PersonalFragment;
import com.talmeria.model.User;

class OpenProfileClickListener implements View.OnClickListener {
	final FavoriteAdapter outer;
	final User item;
	OpenProfileClickListener(FavoriteAdapter adapter, User item) {
		this.outer = adapter;
		this.item= item;
	}
	@Override
	public void onClick(View v) {
		PersonalFragment.newInstance(outer.activity, item.id);
	}
}
