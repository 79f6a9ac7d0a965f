/*
 * When the ring action dialog is confirmed, reads the selected index from the menu and starts a
 * RingtoneSetTask for the ring as ringtone, notification or alarm.
 */
package com.talmeria.fragment;

import android.content.DialogInterface;

import com.talmeria.model.Music;
import com.talmeria.ringset.RingtoneSetTask;
import com.talmeria.ui.RingActionMenu;

class RingtoneChoiceListener implements android.content.DialogInterface.OnClickListener{

	final SearchResultFragment owner;
	final RingActionMenu menu;
	final Music ring;
	RingtoneChoiceListener(SearchResultFragment owner, RingActionMenu menu, Music ring){
		this.owner = owner;
		this.menu = menu;
		this.ring = ring;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The selection comes from the menu, not from which: 0 is ringtone, 1 notification, 2
		// alarm, and any other index does nothing.
		switch (menu.getSelectedIndex()) {
		case 0:
			new RingtoneSetTask(ring, owner.getMainActivity(), RingtoneSetTask.RingtoneType.Ringtone).execute(new Void[0]);
			break;
		case 1:
			new RingtoneSetTask(ring, owner.getMainActivity(), RingtoneSetTask.RingtoneType.Notification).execute(new Void[0]);
			break;
		case 2:
			new RingtoneSetTask(ring, owner.getMainActivity(), RingtoneSetTask.RingtoneType.Alarm).execute(new Void[0]);
			break;
		default:
			break;
		}
	}

}
