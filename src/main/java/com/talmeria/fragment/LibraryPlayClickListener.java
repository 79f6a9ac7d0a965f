/*
 * Click handler that opens PlayerActivity for a MusicLibraryFragment, using the fragment's context
 * to build the Intent and the fragment to start it.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.view.View;

import com.talmeria.activity.PlayerActivity;

class LibraryPlayClickListener implements View.OnClickListener {
	final MusicLibraryFragment fragment;

	LibraryPlayClickListener(MusicLibraryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.context,PlayerActivity.class));
	}

}
