/*
 * Runs once the ring's file is ready on the crop path: stops playback by broadcast, then hands the
 * ring to setRing.
 */
package com.talmeria.fragment;

import android.content.Intent;

import com.talmeria.model.Music;

class CropCallback5 implements BaseRingListFragment3.OnRingSelectedListener {
	final ItemClickHandler handler;

	CropCallback5(ItemClickHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onRingSelected(Music ring) {
		// getActivity returns null once the fragment is detached, so nothing runs then.
		if (handler.fragment.getMainActivity() == null) {
			return;
		}

		Intent intent = new Intent("com.talmeria.player.action.STOP");
		handler.fragment.context.sendBroadcast(intent);

		handler.fragment.setRing(ring);
	}
}
