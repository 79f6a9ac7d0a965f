/*
 * Click handler that starts the player screen with a plain intent carrying no extras.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.view.View;

import com.talmeria.activity.PlayerActivity;

/**
 * Opens PlayerActivity, started through the fragment's startActivity(intent) call.
 */
class OpenPlayerClickListener3 implements View.OnClickListener {
	final FavoriteFragment fragment;

	OpenPlayerClickListener3(FavoriteFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, PlayerActivity.class);
		fragment.startActivity(intent);
	}
}
