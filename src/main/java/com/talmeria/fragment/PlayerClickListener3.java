/*
 * Click handler that starts PlayerActivity, using the collection fragment's context field to build
 * the intent.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.view.View;

import com.talmeria.activity.PlayerActivity;

class PlayerClickListener3 implements View.OnClickListener {

	final CollectionFragment owner;

	PlayerClickListener3(final CollectionFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View view) {
		this.owner.startActivity(new Intent(this.owner.context, PlayerActivity.class));
	}
}
