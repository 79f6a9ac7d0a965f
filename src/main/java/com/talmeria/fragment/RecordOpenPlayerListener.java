/*
 * Player-icon click handler for RecordListFragment; it starts PlayerActivity with an explicit
 * intent built from the fragment's context.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.view.View;

import com.talmeria.activity.PlayerActivity;

class RecordOpenPlayerListener implements android.view.View.OnClickListener {

	final RecordListFragment host;
	
	RecordOpenPlayerListener(RecordListFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host.context,PlayerActivity.class);
		host.startActivity(intent);
		
	}

}
