/*
 * Receives a ring chosen from search results and opens it in the editor, but only while the owning
 * fragment's getMainActivity() is non-null.
 */
package com.talmeria.fragment;

import com.talmeria.model.Music;

class CropCallback4 implements SearchResultFragment.ResultListener{

	final ItemClickListener3 parent;
	CropCallback4(ItemClickListener3 parent){
		this.parent = parent;
	}
	
	@Override
	public void onRingSelected(Music music) {
		if (parent.owner.getMainActivity() == null) {
			return;
		}

		parent.owner.openEditor(music);
	}

}
