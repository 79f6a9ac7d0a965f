/*
 * Background thread that writes the activity's cropped audio from start to end into the file at
 * path, then reloads that file through AudioCropper with a ChunkProgressListener. It then
 * dismisses the progress dialog and posts a CropFileRunnable to the activity's handler, so the
 * follow-up work runs on that handler's thread.
 */
package com.talmeria.activity;

import com.talmeria.audio.AudioCropper;

import java.io.File;

class ChunkWriteThread extends Thread {
	final TalmeRiaActivity activity;
	final String path;
	final int start;
	final int end;
	final CharSequence title;
	final int flag;
	ChunkWriteThread(TalmeRiaActivity activity, String path, int start, int end,
			CharSequence title, int flag){
		this.activity = activity;
		this.path = path;
		this.start = start;
		this.end = end;
		this.title = title;
		this.flag = flag;
	}
	@Override
	public void run() {
		final File f = new File(path);
		try {
			// writeFile takes a start and a length, so the length is end - start; for example,
			// start 100 and end 350 give 250.
			activity.audioCropper.writeFile(f, start, end - start);
			final AudioCropper.CropProgressCallback listener = new ChunkProgressListener(this);
			AudioCropper.load(path, listener);
		} catch (final Exception e) {
			activity. progressDialog.dismiss();
			e.printStackTrace();
		}
		// This runs after the try block whether or not it threw, so the dialog is dismissed and
		// CropFileRunnable is posted in both cases.
		activity.progressDialog.dismiss();

		CropFileRunnable command = new CropFileRunnable(this, f);
		activity.handler.post(command);
	}
}
