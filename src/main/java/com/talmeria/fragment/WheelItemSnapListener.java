/*
 * On callback a with a wheel and an item index, passes that index straight back to the same
 * wheel's a with true.
 */
package com.talmeria.fragment;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.c;

class WheelItemSnapListener implements c{
	final TimeSelectDialog dialog;
	WheelItemSnapListener(TimeSelectDialog dialog)
	{
		this.dialog=dialog;
	}
	@Override
	public void a(WheelView wheel, int itemIndex) {
		wheel.a(itemIndex, true);
	}
}
