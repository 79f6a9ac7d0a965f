/*
 * Sets the item as ringtone, notification or alarm sound through RingtoneSetTask when a menu
 * button is pressed.
 */
package com.talmeria.fragment;

import android.content.DialogInterface;

import com.talmeria.model.Music;
import com.talmeria.ringset.RingtoneSetTask;
import com.talmeria.ringset.RingtoneSetTask.RingtoneType;
import com.talmeria.ui.RingActionMenu;

class RingItemMenuListener implements DialogInterface.OnClickListener {
	final RingActionMenu menu;
	final Music item;
	final SearchHomeFragment fragment;
	RingItemMenuListener(SearchHomeFragment fragment, RingActionMenu menu, Music item){
		this.fragment = fragment;
		this.menu = menu;
		this.item = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The choice comes from the menu's selected index, not from which: 0 is ringtone, 1
		// notification, 2 alarm, and any other index does nothing.
		switch (this.menu.getSelectedIndex()) {
		case 0:
			new RingtoneSetTask(this.item, fragment.getMainActivity(),
					RingtoneType.Ringtone).execute(new Void[0]);
			break;
		case 1:
			new RingtoneSetTask(this.item, fragment.getMainActivity(),
					RingtoneType.Notification).execute(new Void[0]);
			break;
		case 2:
			new RingtoneSetTask(this.item, fragment.getMainActivity(),
					RingtoneType.Alarm).execute(new Void[0]);
			break;
		default:
			break;
		}
		
	}

}
