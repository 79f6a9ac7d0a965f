/*
 * Handles the "quit app" button of the logout dialog: it dismisses the dialog first, then exits
 * the whole app through ExitHelper.
 */
package com.talmeria.fragment;

import android.app.Dialog;
import android.view.View;

import com.talmeria.util.ExitHelper;

class QuitAppListener implements android.view.View.OnClickListener {

	final SettingsFragment host;
	final Dialog dialog;
	
	QuitAppListener(SettingsFragment host,Dialog dialog) {
		this.host = host;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ExitHelper.exitApp(host.getMainActivity());
	}

}
