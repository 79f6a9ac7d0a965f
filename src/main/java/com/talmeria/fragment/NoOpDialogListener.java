/*
 * A dialog button listener whose click does nothing; the fragment reference it keeps is never
 * read.
 */
package com.talmeria.fragment;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final SearchHomeFragment fragment;
	
	NoOpDialogListener(SearchHomeFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
