/*
 * Callback from editOrDownload that opens the fragment's editor for the item, unless the fragment
 * has lost its activity.
 */
package com.talmeria.fragment;

import com.talmeria.model.Music;

class RingItemCropListener implements SearchHomeFragment.RingActionCallback {
	final RingItemChildClickListener parent;
	
	RingItemCropListener(RingItemChildClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onAction(Music item) {
		if (parent.fragment.getMainActivity() == null)
			return;
		
		this.parent.fragment.openEditor(item);
	}

}
