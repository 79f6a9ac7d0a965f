/*
 * Drives the dialog's scrolling flag for both wheels. Callback a sets the flag; callback b clears
 * it and rewrites the hour and minute labels from the wheels' current items.
 */
package com.talmeria.fragment;

import android.widget.TextView;

import com.talmeria.ku.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.d;

class WheelScrollStateListener implements d{
	final TimeSelectDialog parent;
	final TextView hourText;
	final WheelView hourWheel;
	final TextView minuteText;
	final WheelView minuteWheel;
	WheelScrollStateListener(TimeSelectDialog parent,TextView hourText,WheelView hourWheel,TextView minuteText,WheelView minuteWheel)
	{
		this.parent=parent;
		this.hourText=hourText;
		this.hourWheel=hourWheel;
	
		this.minuteText=minuteText;
		this.minuteWheel=minuteWheel;
	}
	
	@Override
	public void a(WheelView wheel) {
		 parent.scrolling = true; 
	}

	@Override
	public void b(WheelView wheel) {
		// Clearing the flag pairs with HourMinuteChangeListener, which writes no labels while it
		// is set; this redraw covers the values it skipped.
		parent.scrolling = false;
		parent.updatingText = true;
		hourText.setText(String.format(parent.getActivity().getResources().getString(R.string.selecttimes), hourWheel.getCurrentItem()));
		minuteText.setText(String.format(parent.getActivity().getResources().getString(R.string.selecttimem), minuteWheel.getCurrentItem()));
		parent.updatingText = false;
	}
}
