/*
 * When a ring is selected, starts a new MusicDownloadTask for it with the owning search fragment's
 * context.
 */
package com.talmeria.fragment;

import com.talmeria.model.Music;
import com.talmeria.ringset.MusicDownloadTask;

class DownloadCallback3 implements SearchResultFragment.ResultListener{

	final ItemClickListener3 parent;
	DownloadCallback3(ItemClickListener3 parent){
		this.parent = parent;
	}
	
	@Override
	public void onRingSelected(Music music) {
		new MusicDownloadTask(parent.owner.context, music).execute(new Void[0]);
	}

}
