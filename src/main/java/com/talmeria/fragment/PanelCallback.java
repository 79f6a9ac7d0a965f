/*
 * When the crop panel closes, selects list position 2, where position 0 is the header view.
 */
package com.talmeria.fragment;

class PanelCallback implements CropedProductionFragment.OnCloseListener {
	final OpenPanelClickListener outer;

	PanelCallback(OpenPanelClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClose() {
		this.outer.fragment.listView.setSelection(2);
	}
}
