/*
 * Once the ring's file exists locally, opens the set-ring dialog, unless the fragment has lost its
 * activity.
 */
package com.talmeria.fragment;

import com.talmeria.model.Music;

class SetRingCallback5 implements BaseRingListFragment3.OnRingSelectedListener {
	final ItemClickHandler handler;

	SetRingCallback5(ItemClickHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onRingSelected(Music ring) {
		if (handler.fragment.getMainActivity() == null) {
			return;
		}
		handler.fragment.showSetRingDialog(ring);
	}
}
