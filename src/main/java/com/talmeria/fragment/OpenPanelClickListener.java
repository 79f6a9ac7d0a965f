/*
 * Opens CropedProductionFragment for the current album, passing it under the same "reckey" key as
 * RECORD_KEY, and registers a PanelCallback so closing the panel scrolls the album list.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.view.View;

import com.talmeria.ku.R;

class OpenPanelClickListener implements View.OnClickListener {
	final AlbumDetailFragment fragment;

	OpenPanelClickListener(AlbumDetailFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		
		CropedProductionFragment fragment2 = new CropedProductionFragment();
		fragment2.setListener(new PanelCallback(this));
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("reckey", fragment.album);
		fragment2.setArguments(bundle);
		fragment.getMainActivity().showFragment(fragment2, R.id.main_root);
	}
}
