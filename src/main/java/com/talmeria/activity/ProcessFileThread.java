/*
 * Background thread that loads the activity's source file into an AudioCropper and reports
 * progress to the given callback, then dismisses the progress dialog. If loading was not
 * cancelled, it posts ShowResultRunnable to the handler so onFileLoaded runs there; otherwise it
 * finishes the activity.
 */
package com.talmeria.activity;

import com.talmeria.audio.AudioCropper;

class ProcessFileThread extends Thread {
	final TalmeRiaActivity activity;
	final AudioCropper.CropProgressCallback listener;
	ProcessFileThread(TalmeRiaActivity activity, AudioCropper.CropProgressCallback callback){
		this.activity = activity;
		this.listener = callback;
	}
	@Override
	public void run() {
		try {
			activity.audioCropper = AudioCropper.load(activity.sourceFile.getAbsolutePath(), listener);
			if (activity.audioCropper == null) {
				activity.progressDialog.dismiss();
			}
		} catch (final Exception e) {
			activity.progressDialog.dismiss();
			e.printStackTrace();
		}
		activity.progressDialog.dismiss();


			// ProgressCancelListener clears loadingKeepGoing, so a cancelled dialog ends the
			// activity instead of showing the result.
			if (activity.loadingKeepGoing) {
				ShowResultRunnable result = new ShowResultRunnable(this);
				activity.handler.post(result);
			} else {
				activity.finish();
			}
		}
}
