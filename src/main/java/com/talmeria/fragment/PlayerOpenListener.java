/*
 * Opens PlayerActivity from the owning search fragment with an explicit intent and no extras
 * whenever the bound view is clicked.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.view.View;

import com.talmeria.activity.PlayerActivity;

class PlayerOpenListener implements View.OnClickListener{

	final SearchResultFragment owner;
	PlayerOpenListener(SearchResultFragment owner){
		this.owner = owner;
	}
	
	@Override
    public void onClick(View src) {
		Intent intent = new Intent(owner.context, PlayerActivity.class);
		owner.startActivity(intent);
    }

}
