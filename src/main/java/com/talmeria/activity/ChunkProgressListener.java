/*
 * Progress callback that ignores the reported value and always returns true, so it never signals
 * cancellation.
 */
package com.talmeria.activity;

import com.talmeria.audio.AudioCropper;

class ChunkProgressListener implements AudioCropper.CropProgressCallback {

	final ChunkWriteThread thread;
	ChunkProgressListener(ChunkWriteThread thread){
		this.thread = thread;
	}

	@Override
	public boolean reportProgress(double progress) {
		return true;
	}

}
