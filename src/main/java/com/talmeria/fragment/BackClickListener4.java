/*
 * Click handler that asks the main activity hosting a MyDownloadFragment to go back.
 */
package com.talmeria.fragment;

import android.view.View;

class BackClickListener4 implements View.OnClickListener {
	final MyDownloadFragment fragment;

	BackClickListener4(MyDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getMainActivity().goBack();
	}

}
