/*
 * Receives the result of the update check started from the settings screen and acts on the status
 * code: 0 shows the update dialog, 1 to 3 each show a short toast, and any other value does
 * nothing.
 */
package com.talmeria.fragment;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResponseListener implements
		UmengUpdateListener {

	/**
	 * The settings click listener, whose own host fragment supplies the context through
	 * host.host.context.
	 */
	final SettingsClickListener2 host;

	UpdateResponseListener(SettingsClickListener2 host) {
		this.host = host;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case 0: // has update
			UmengUpdateAgent.showUpdateDialog(
					host.host.context,
					updateInfo);
			break;
		case 1: // has no update
			Toast.makeText(host.host.context, "没有更新",
					Toast.LENGTH_SHORT).show();
			break;
		case 2: // none wifi
			Toast.makeText(host.host.context,
					"没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
					.show();
			break;
		case 3: // time out
			Toast.makeText(host.host.context, "超时",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
