/*
 * Callback from playOrDownload that opens the fragment's set-ring dialog for the item.
 */
package com.talmeria.fragment;

import com.talmeria.model.Music;

class RingItemSetRingListener implements SearchHomeFragment.RingActionCallback {
	final RingItemChildClickListener parent;
	
	RingItemSetRingListener(RingItemChildClickListener parent){
		this.parent = parent;
	}
	@Override
	public void onAction(Music item) {
		this.parent.fragment.showSetRingDialog(item);
	}

}
