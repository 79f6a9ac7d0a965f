/*
 * Prepares the waveform screen. It gives focus to the start marker and routes it through
 * markerFocus, then sets the waveform zoom level to the given position, applies the display
 * density and redraws via updateDisplay.
 */
package com.talmeria.activity;

class ViewSetupRunnable implements Runnable{
	final TalmeRiaActivity activity;
	final int position;
	ViewSetupRunnable(TalmeRiaActivity activity, int position){
		this.activity = activity;
		this.position = position;
	}
	@Override
	public void run() {
		activity.startMarker.requestFocus();
		activity.markerFocus(activity.startMarker);

		// The constructor's position argument is used as the zoom level.
		activity.waveformView.setZoomLevel(position);
		activity.waveformView.applyDensity(activity.displayDensity);
		activity. updateDisplay();
	}
}
