/*
 * Runs after FileDownloadHandler reports success and starts a MusicDownloadTask for the ring with
 * the fragment's context.
 */
package com.talmeria.fragment;

import com.talmeria.model.Music;
import com.talmeria.ringset.MusicDownloadTask;

class DownloadCallback4 implements BaseRingListFragment3.OnRingSelectedListener {
	final ItemClickHandler handler;

	DownloadCallback4(ItemClickHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onRingSelected(Music ring) {
		new MusicDownloadTask(handler.fragment.context, ring).execute();
	}
}
