/*
 * Sets startVisible on the activity and raises the start marker's alpha to 255.
 */
package com.talmeria.activity;

class ShowViewRunnable implements Runnable{
	final TalmeRiaActivity activity;
	ShowViewRunnable(TalmeRiaActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity. startVisible = true;

		activity.startMarker.setAlpha(255);
	}
}
