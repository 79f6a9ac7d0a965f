/*
 * Dialog button listener that finishes the TalmeRiaActivity. Because which is ignored, every
 * button does the same thing.
 */
package com.talmeria.activity;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener{
	final TalmeRiaActivity activity;
	ExitClickListener(TalmeRiaActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
