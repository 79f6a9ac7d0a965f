/*
 * Applies the row picked in the set-ring dialog by starting a RingtoneSetTask of the matching type
 * for the ring, then dismisses the dialog.
 */
package com.talmeria.fragment;

import android.app.Dialog;
import android.view.View;

import com.talmeria.model.Music;
import com.talmeria.ringset.RingtoneSetTask;

class ConfirmClickListener4 implements View.OnClickListener {
	final Dialog dialog;
	final BaseRingListFragment3 fragment;
	final Music ring;

	ConfirmClickListener4(BaseRingListFragment3 fragment, Music ring, Dialog dialog)
	{
		this.fragment = fragment;
		this.ring = ring;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// -1 means no row was tapped and falls to ringtone; any value outside -1 to 2 starts no
		// task, but the dialog is still dismissed.
		if (fragment.selectedType == 0 || fragment.selectedType == -1) {
			new RingtoneSetTask(ring, fragment.getMainActivity(), RingtoneSetTask.RingtoneType.Ringtone).execute();
		}

		else if (fragment.selectedType == 1) {
			new RingtoneSetTask(ring, fragment.getMainActivity(), RingtoneSetTask.RingtoneType.Notification).execute();
		}

		else if (fragment.selectedType == 2) {
			new RingtoneSetTask(ring, fragment.getMainActivity(), RingtoneSetTask.RingtoneType.Alarm).execute();
		}
		dialog.dismiss();
	}
}
