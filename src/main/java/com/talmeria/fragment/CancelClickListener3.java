/*
 * Button handler that closes the time dialog without calling its listener or reading the wheels.
 */
package com.talmeria.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener3 implements OnClickListener{
	final TimeSelectDialog dialog;
	CancelClickListener3(TimeSelectDialog dialog)
	{
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
