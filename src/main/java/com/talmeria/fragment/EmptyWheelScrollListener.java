/*
 * Keeps a dialog reference and gives callback a an empty body, so calls to it have no effect.
 */
package com.talmeria.fragment;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b;

class EmptyWheelScrollListener implements b {
	final TimeSelectDialog dialog;
	EmptyWheelScrollListener(TimeSelectDialog dialog)
	{
		this.dialog=dialog;
	}

	@Override
	public void a(WheelView wheel, int oldValue,
			int newValue) {


	}

}
