/*
 * Confirms the type picker: it maps the fragment's selectedType to a ringtone type, starts a
 * RingtoneSetTask for the ring with the main activity, and closes the dialog.
 */
package com.talmeria.fragment;

import android.app.Dialog;
import android.view.View;

import com.talmeria.model.Music;
import com.talmeria.ringset.RingtoneSetTask;

class SetRingConfirmListener implements View.OnClickListener {
	final BaseSongListFragment fragment;
	final Music ring;
	final Dialog dialog;

	SetRingConfirmListener(BaseSongListFragment fragment, Music ring, Dialog dialog) {
		this.fragment = fragment;
		this.ring = ring;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// -1, no row tapped, is the ringtone row that the dialog shows checked.
		RingtoneSetTask.RingtoneType type = RingtoneSetTask.RingtoneType.Ringtone;
		// Only 1 and 2 change the type; 0, -1 and any other value keep Ringtone.
		if (fragment.selectedType == 1) {
			type = RingtoneSetTask.RingtoneType.Notification;
		} else if (fragment.selectedType == 2) {
			type = RingtoneSetTask.RingtoneType.Alarm;
		}
		new RingtoneSetTask(ring, fragment.getMainActivity(), type).execute(new Void[0]);
		// The dialog closes at once, without waiting for the task to finish.
		dialog.dismiss();
	}
}
