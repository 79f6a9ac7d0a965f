/*
 * When a ring is selected, asks the owning search fragment, reached through the item click
 * listener, to show its set-ring dialog.
 */
package com.talmeria.fragment;

import com.talmeria.model.Music;

class SetRingCallback4 implements SearchResultFragment.ResultListener{

	final ItemClickListener3 parent;
	SetRingCallback4(ItemClickListener3 parent){
		this.parent = parent;
	}
	
	@Override
	public void onRingSelected(Music music) {
		parent.owner.showSetRingDialog(music);
	}

}
