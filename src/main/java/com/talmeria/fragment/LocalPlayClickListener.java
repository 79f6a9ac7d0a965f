/*
 * Click handler that opens PlayerActivity from a LocalMediaFragment, using the fragment's context
 * for the Intent and the fragment to start it.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.view.View;

import com.talmeria.activity.PlayerActivity;

class LocalPlayClickListener implements View.OnClickListener {
	final LocalMediaFragment fragment;

	LocalPlayClickListener(LocalMediaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.context,PlayerActivity.class));
	}

}
