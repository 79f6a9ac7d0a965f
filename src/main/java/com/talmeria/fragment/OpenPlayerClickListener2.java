/*
 * Starts PlayerActivity from the search fragment's context, without extras, on any click of the
 * view it is attached to.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.view.View;

import com.talmeria.activity.PlayerActivity;

class OpenPlayerClickListener2 implements View.OnClickListener {
	final SearchHomeFragment fragment;
	
	OpenPlayerClickListener2(SearchHomeFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.context, PlayerActivity.class));
	}

}
