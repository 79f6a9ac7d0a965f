/*
 * Confirm handler for the time dialog that combines the hour and minute wheels into minutes. It
 * checks them against the dialog's bounds, reports them to the dialog's listener, then closes the
 * dialog.
 */
package com.talmeria.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.talmeria.ku.R;

import kankan.wheel.widget.WheelView;

class ConfirmClickListener3 implements OnClickListener{
	final TimeSelectDialog dialog;
	final WheelView hourWheel;
	final WheelView minuteWheel;
	ConfirmClickListener3(TimeSelectDialog dialog,WheelView hourWheel, WheelView minuteWheel)
	{
		this.dialog=dialog;
		this.hourWheel=hourWheel;
		this.minuteWheel=minuteWheel;
	}
	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			// Hour 2 and minute 45 give 165; if totalMinutes is 150, the next check lowers it to
			// 150.
			int res = hourWheel.getCurrentItem()*60+minuteWheel.getCurrentItem();
			if(res>dialog.totalMinutes)
			{
				res = dialog.totalMinutes;
			}
			// Returning after the toast keeps the dialog open. In mode 1 the time may not precede
			// startTime, and in mode 0 it may not exceed endTime.
			if(dialog.selectMode==1&&dialog.startTime>res)
			{
				Toast.makeText(dialog.getActivity(), R.string.select_alert, Toast.LENGTH_SHORT).show();
				return;
			}
			if(dialog.selectMode==0&&dialog.endTime<res)
			{
				Toast.makeText(dialog.getActivity(), R.string.select_alert, Toast.LENGTH_SHORT).show();
				return;
			}
			dialog.listener.onTimeSelected(dialog.selectMode,res);
		}
		dialog.dismiss();
	}
}
