/*
 * Sets endVisible on the activity and raises the end marker's alpha to 255.
 */
package com.talmeria.activity;

class ShowSecondViewRunnable implements Runnable{
	final TalmeRiaActivity activity;
	ShowSecondViewRunnable(TalmeRiaActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity. endVisible = true;

		activity.endMarker.setAlpha(255);
	}
}
