/*
 * Shared by both wheels of TimeSelectDialog. Each call of a rewrites the hour and minute labels
 * from the two wheels' current items, formatted with the selecttimes and selecttimem strings.
 */
package com.talmeria.fragment;

import android.widget.TextView;

import com.talmeria.ku.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b;

class HourMinuteChangeListener implements b{
	final TimeSelectDialog parent;
	final TextView hourText;
	final WheelView hourWheel;
	final TextView minuteText;
	final WheelView minuteWheel;
	HourMinuteChangeListener(TimeSelectDialog parent,TextView hourText,WheelView hourWheel,TextView minuteText,WheelView minuteWheel)
	{
		this.parent=parent;
		this.hourText=hourText;
		this.hourWheel=hourWheel;
		this.minuteText=minuteText;
		this.minuteWheel=minuteWheel;
	}
	@Override
	public void a(WheelView wheel, int oldValue,
			int newValue) {
		// Skipped while the dialog's scrolling flag is set. WheelScrollStateListener redraws the
		// labels when it clears that flag, so values passed over meanwhile are never written.
		if (!parent.scrolling) {
			parent.updatingText = true;
			hourText.setText(String.format(parent.getActivity().getResources().getString(R.string.selecttimes), hourWheel.getCurrentItem()));
			minuteText.setText(String.format(parent.getActivity().getResources().getString(R.string.selecttimem), minuteWheel.getCurrentItem()));
			parent.updatingText = false;
		}
	}
}
