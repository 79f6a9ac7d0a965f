/*
 * Clears loadingKeepGoing when the progress dialog is cancelled. PlayProgressListener returns that
 * flag to the loader, and ProcessFileThread checks it afterwards.
 */
package com.talmeria.activity;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final TalmeRiaActivity activity;
	ProgressCancelListener(TalmeRiaActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.loadingKeepGoing = false;
	}
}
