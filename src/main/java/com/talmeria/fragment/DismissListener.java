/*
 * Dialog click listener bound to a search result fragment; its onClick does nothing with the
 * click.
 */
package com.talmeria.fragment;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnClickListener{

	final SearchResultFragment owner;
	DismissListener(SearchResultFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
