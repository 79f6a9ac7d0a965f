/*
 * On a dialog button press, starts recording and plays recordFile through a newly prepared
 * MediaPlayer, loading any lyric rows and starting the progress updates.
 */
package com.talmeria.activity;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 开始录制并播放
 */
class PlayRecordingDialogListener implements DialogInterface.OnClickListener {
	final SoundRecorder recorder;

	PlayRecordingDialogListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.recorder.startRecording();

		try {
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(this.recorder.recordFile.getAbsolutePath());
			player.setAudioStreamType(3);
			player.prepare();
			// The player is stored only after prepare succeeds; on an IOException the assignment
			// is skipped and mediaPlayer keeps its earlier value.
			this.recorder.mediaPlayer = player;
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Playback, lyrics and the what-0 progress message start only when a player exists. The
		// completion listener is attached after playback has started.
		if (this.recorder.mediaPlayer != null) {
			this.recorder.mediaPlayer.start();
			if (this.recorder.lrcRows != null) {
				this.recorder.lrcView.setLrcRows(this.recorder.lrcRows);
			}

			this.recorder.progressHandler.sendEmptyMessage(0);
			this.recorder.mediaPlayer.setOnCompletionListener(this.recorder.completionListener);
		}

	}
}
