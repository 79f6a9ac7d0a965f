/*
 * Progress callback that updates the progress dialog at most once every 100 ms and tells the
 * loader whether to keep going.
 */
package com.talmeria.activity;

import com.talmeria.audio.AudioCropper;

class PlayProgressListener implements AudioCropper.CropProgressCallback {
	final TalmeRiaActivity activity;
	PlayProgressListener(TalmeRiaActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean reportProgress(double progress) {
		long now = System.currentTimeMillis();
		if (now - activity.loadingLastUpdateTime > 100) {
			// progress is scaled by the dialog maximum; for example, 0.25 with a maximum of 100
			// sets 25.
			activity.progressDialog.setProgress((int) (activity.progressDialog.getMax() * progress));

			activity. loadingLastUpdateTime = now;
		}
		// ProgressCancelListener clears this flag when the dialog is cancelled.
		return activity.loadingKeepGoing;
	}

}
