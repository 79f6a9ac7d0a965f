/*
 * Periodic refresh of the start and end time fields. Each field is rewritten only when its
 * position changed since it was last shown and the field does not have focus, so text being typed
 * is not overwritten. Afterwards, timerRunnable is posted again after 100 ms.
 */
package com.talmeria.activity;

import java.text.DecimalFormat;

class TextUpdateRunnable implements Runnable{
	final TalmeRiaActivity activity;
	TextUpdateRunnable(TalmeRiaActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {


		if (activity.startPos != activity.lastDisplayedStartPos && 
				!activity.startText.hasFocus()) {
			// Pattern "0" rounds seconds to a whole number using half-even rounding, so 12.6
			// becomes 13 and 12.5 becomes 12, before parsing to int.
			DecimalFormat fmt = new DecimalFormat("0");
			int intValue = Integer.parseInt(fmt
					.format(activity.positionToSeconds(activity.startPos)));
			activity.startText.setText(activity.formatTime(intValue));
			// Remembering the shown position skips the rewrite on later ticks until startPos
			// changes again.
			activity.lastDisplayedStartPos = activity.startPos;
		}

		if (activity.endPos != activity.lastDisplayedEndPos && 
				!activity.endText.hasFocus()) {
			DecimalFormat fmt = new DecimalFormat("0");
			int intValue = Integer.parseInt(fmt
					.format(activity.positionToSeconds(activity.endPos)));
			activity.endText.setText(activity.formatTime(intValue));
			activity.lastDisplayedEndPos = activity.endPos;
		}

		activity.handler.postDelayed(activity.timerRunnable, 100);

	}
}
