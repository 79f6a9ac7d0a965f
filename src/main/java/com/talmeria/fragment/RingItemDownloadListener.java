/*
 * Callback from downloadRingtone that starts a MusicDownloadTask for the item with the fragment's
 * context; unlike the crop callback it does not check for an activity.
 */
package com.talmeria.fragment;

import com.talmeria.model.Music;
import com.talmeria.ringset.MusicDownloadTask;

class RingItemDownloadListener implements SearchHomeFragment.RingActionCallback {
	final RingItemChildClickListener parent;
	
	RingItemDownloadListener(RingItemChildClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onAction(Music item) {
		MusicDownloadTask task = new MusicDownloadTask(this.parent.fragment.context, item);
		task.execute(new Void[]{});
	}

}
