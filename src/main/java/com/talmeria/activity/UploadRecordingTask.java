/*
 * On delivery, stores a non-null result as the recorder's uploadedMusic and toasts success, or
 * toasts failure on null, then hands the result on to MusicUploadTask.
 */
package com.talmeria.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.ringset.MusicUploadTask;

/**
 * 上传完成后提示结果
 */
class UploadRecordingTask extends MusicUploadTask {
	final SoundRecorder recorder;

	UploadRecordingTask(SoundRecorder recorder, String path, FragmentActivity activity, Music music, Periodical periodical, int type) {
		super(path, activity, music, periodical, type);
		this.recorder = recorder;
	}

	@Override
	protected void deliverResult(Music result) {
		if (result != null) {
			this.recorder.uploadedMusic = result;
			Toast.makeText(this.recorder, "上传成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this.recorder, "上传失败", Toast.LENGTH_SHORT).show();
		}

		// This runs in both branches, so the base class receives null results as well.
		super.deliverResult(result);
	}
}
