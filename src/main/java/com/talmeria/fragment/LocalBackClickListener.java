/*
 * Click handler that asks the activity hosting a LocalMediaFragment to go back one step.
 */
package com.talmeria.fragment;

import android.view.View;

class LocalBackClickListener implements View.OnClickListener {
	final LocalMediaFragment fragment;

	LocalBackClickListener(LocalMediaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getBaseActivity().goBack();
	}

}
