/*
 * Passes the picker's keyword to the fragment's openSearch; the type argument is ignored.
 */
package com.talmeria.fragment;

class PickerResultListener implements RingPicker.RingPickerListener {
	final PickerClickListener parent;
	
	PickerResultListener(PickerClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onSearch(int type, String keyword) {
		parent.fragment.openSearch(keyword);
	}

}
