/*
 * Click handler that sends the collection fragment's host activity back one step when the view is
 * tapped.
 */
package com.talmeria.fragment;

import android.view.View;

class BackClickListener8 implements View.OnClickListener {

	final CollectionFragment owner;

	BackClickListener8(final CollectionFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View view) {
		this.owner.getBaseActivity().goBack();
	}
}
