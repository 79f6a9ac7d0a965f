/*
 * Recording screen, optionally singing along to an accompaniment with lyrics. initData resolves
 * the accompaniment file from the extras and creates the Recorder, with this activity as its
 * listener. A recording starts only after the name dialog and a result of 1 for request 1 in
 * onActivityResult; startRecording then marks the Recorder as recording. updateRecordingState
 * switches the buttons and, on leaving that state, stops the wheel, clears pending handler work,
 * releases the accompaniment player and posts IdleCheckRunnable. The ticker polls the Recorder
 * every 200 ms while it records or plays. The flags and players are package-visible because the
 * helper listener classes read and change them.
 */
package com.talmeria.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talmeria.cache.StorageManager;
import com.talmeria.fragment.LoginFragment2;
import com.talmeria.ku.R;
import com.talmeria.lrcview.LrcView;
import com.talmeria.model.LrcLine;
import com.talmeria.model.Music;
import com.talmeria.record.RecordNameEditText;
import com.talmeria.record.Recorder;
import com.talmeria.record.RecorderService;
import com.talmeria.record.WheelImageView;
import com.talmeria.util.RingtoneUtils;

import java.io.File;
import java.util.List;

/**
 * 录音：倒计时后录成 mp3，可跟着伴奏和歌词唱；录完后回放、命名、设为铃声或闹钟、上传分享。
 */
public class SoundRecorder extends AbstractActivity implements Recorder.RecorderListener, View.OnClickListener {
	/** Upload type of the user's own works. */
	private static final int UPLOAD_TYPE = 3;
	/** Time for one turn of the wheel. */
	private static final long SPIN_DURATION = 2000;

	/**
	 * Created in initData; its state decides what updateTime and updateRecordingState do.
	 */
	Recorder recordEngine;
	/** Plays the accompaniment while recording along with it. */
	MediaPlayer mediaPlayer;
	SeekBar playSeekBar;
	/**
	 * Carries the automatic stop for sing-along and the idle check; updateRecordingState clears
	 * both with removeCallbacksAndMessages(null).
	 */
	Handler progressHandler = new ProgressUpdateHandler2(this);
	LrcView lrcView;
	/**
	 * Null when the intent brought no lyrics; the lyric view is then left empty.
	 */
	List<LrcLine> lrcRows;
	/** The accompaniment, from the editor's record-along. */
	File recordFile;
	MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener3(this);
	int offset;
	/**
	 * Set true only by startRecording and false by stopRecording.
	 */
	boolean isRecording;
	/**
	 * False while a recording runs; set true by finishRecording and by onDestroy.
	 */
	boolean recordingFinished;
	boolean stopped;
	/**
	 * The name typed by the user; null or empty makes startRecording use the default name.
	 */
	String inputText;
	Music uploadedMusic;
	/**
	 * The song being sung along to; null means a free recording with no automatic stop.
	 */
	Music mediaBean;

	private RecordNameEditText fileNameEdit;
	private TextView timeText;
	private WheelImageView wheelImage;
	private SeekBar seekBar;
	private View recordButton;
	private View stopButton;
	private View playButton;
	private View pauseButton;
	private RecordingStopReceiver stopReceiver = new RecordingStopReceiver(this);
	/**
	 * Re-posts itself through updateTime, which stops the loop once the Recorder neither records
	 * nor plays.
	 */
	private Runnable ticker = new Runnable() {
		public void run() {
			updateTime();
		}
	};

	@Override
	@SuppressWarnings("unchecked")
	protected void initData() {
		Intent intent = getIntent();
		mediaBean = (Music) intent.getSerializableExtra("media_bean");
		lrcRows = (List<LrcLine>) intent.getSerializableExtra("lrc");
		if (mediaBean != null) {
			// The share text is taken as a local path first, and the cache name is used only when
			// that is missing or absent on disk.
			String path = mediaBean.getShareText();
			if (path == null || !new File(path).exists()) {
				// downloaded by the editor, under the name the lists give it
				String url = mediaBean.sourceUrl == null ? "" : mediaBean.sourceUrl.toLowerCase();
				// The extension comes from the lowercased source URL, e.g. a URL ending in
				// Song.WAV gives ".wav"; with neither ".amr" nor ".wav" it is ".mp3". recordFile
				// is set even if this file does not exist.
				path = String.format("%s%s%s-%s%s", getCacheFilePath(), File.separator, mediaBean.name, mediaBean.artist,
						url.contains(".amr") ? ".amr" : url.contains(".wav") ? ".wav" : ".mp3");
			}
			recordFile = new File(path);
		}
		recordEngine = new Recorder(this);
		recordEngine.setRecorderListener(this);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.record_main);
		fileNameEdit = (RecordNameEditText) findViewById(R.id.file_name);
		timeText = (TextView) findViewById(R.id.time_calculator);
		wheelImage = (WheelImageView) findViewById(R.id.wheel_image);
		lrcView = (LrcView) findViewById(R.id.lrcView);
		playSeekBar = (SeekBar) findViewById(R.id.play_seek_bar);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		// Progress is a fraction scaled to 0..10000; onClick divides by 10000, so 2500 starts
		// playback at a quarter.
		seekBar.setMax(10000);
		recordButton = findViewById(R.id.recordButton);
		stopButton = findViewById(R.id.stopButton);
		playButton = findViewById(R.id.playButton);
		pauseButton = findViewById(R.id.pauseButton);
		// The accompaniment's bar only shows when recording along with one.
		findViewById(R.id.play_seek_bar_layout).setVisibility(recordFile != null ? View.VISIBLE : View.GONE);
		if (lrcRows != null) {
			lrcView.setLrcRows(lrcRows);
		}
		setTimeText(formatTime(0));
		// With false, play, pause, seek, rename, share and upload are enabled only if the Recorder
		// already has a sample file.
		updateRecordingState(false);
	}

	@Override
	protected void initListeners() {
		recordButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		findViewById(R.id.shareButton).setOnClickListener(this);
		findViewById(R.id.uploadButton).setOnClickListener(this);
		fileNameEdit.setRecordNameCallback(new RecordNameEntryListener(this));
		playSeekBar.setOnSeekBarChangeListener(new RecorderSeekBarListener(this));
		seekBar.setOnSeekBarChangeListener(new LrcSeekBarListener(this));
		lrcView.setOnSeekToListener(new LrcSeekAdapter(this));
	}

	@Override
	protected void initHandlers() {
		// Unregistered in onDestroy; unregisterReceiver throws if the receiver is not registered,
		// so the two calls must stay paired.
		registerReceiver(stopReceiver, new IntentFilter(RecorderService.ACTION_RECORDING_STOPPED));
	}

	@Override
	public File getCacheDir() {
		// Every getCacheDir call made on this activity returns the image directory instead of the
		// app cache.
		return StorageManager.getInstance().getImageDir();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(stopReceiver);
		// No dialog after the activity has gone.
		recordingFinished = true;
		if (isRecording) {
			stopRecording();
		}
		// Playback is stopped and the accompaniment player released whether or not anything is
		// playing.
		recordEngine.stopPlayback();
		releasePlayer();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recordButton:
			showNameDialog();
			break;
		case R.id.stopButton:
			stopRecording();
			break;
		case R.id.playButton:
			// Starts playback at the fraction the seek bar shows.
			recordEngine.startPlayback((float) seekBar.getProgress() / 10000.0F);
			break;
		case R.id.pauseButton:
			recordEngine.pausePlayback();
			break;
		case R.id.shareButton:
			upload(true);
			break;
		case R.id.uploadButton:
			upload(false);
			break;
		}
	}

	/**
	 * Asks for the name, then counts down in TimeDialogActivity.
	 */
	private void showNameDialog() {
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.file_rename);
		EditText nameEdit = (EditText) dialog.findViewById(R.id.filename);
		// The default name is followed by the seconds since the epoch, so every name offered
		// differs.
		nameEdit.setText(getString(R.string.default_record_name) + System.currentTimeMillis() / 1000);
		dialog.findViewById(R.id.ok).setOnClickListener(new TimeDialogOpenListener(this, dialog, nameEdit));
		dialog.findViewById(R.id.cancel).setOnClickListener(new DismissDialogListener(this, dialog));
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result must be 1; any other result starts nothing.
		if (requestCode == 1 && resultCode == 1) {
			if (recordFile != null) {
				new AlertDialog.Builder(this).setMessage("跟着伴奏开始录音")
						.setPositiveButton(R.string.button_ok, new PlayRecordingDialogListener(this)).show();
			} else {
				startRecording();
			}
		}
	}

	void startRecording() {
		String name = TextUtils.isEmpty(inputText) ? getString(R.string.default_record_name) : inputText;
		// The previous sample is reset before a new one starts.
		recordEngine.resetSample();
		recordEngine.startRecording(name, ".mp3");
		// Setting STATE_RECORDING here is what lets updateRecordingState(false) reach its clean-up
		// branch when the recording stops.
		recordEngine.setState(Recorder.STATE_RECORDING);
		isRecording = true;
		stopped = false;
		recordingFinished = false;
		if (mediaBean != null) {
			// Recording along ends with the accompaniment.
			progressHandler.postDelayed(new RecorderStopRunnable(this), mediaBean.duration * 1000L);
		}
		updateRecordingState(true);
	}

	void stopRecording() {
		// Flags change before the Recorder stops, so the listeners see the stopped state.
		stopped = true;
		isRecording = false;
		recordEngine.stopRecording();
		updateRecordingState(false);
	}

	/**
	 * Shows the buttons of the recording or the stopped state; on stop, ends the accompaniment
	 * and then asks what to do with the recording.
	 */
	void updateRecordingState(boolean recording) {
		recordButton.setVisibility(recording ? View.GONE : View.VISIBLE);
		stopButton.setVisibility(recording ? View.VISIBLE : View.GONE);
		// Playback and upload controls need a finished sample; while recording they are always
		// disabled.
		boolean hasSample = !recording && recordEngine.sampleFile() != null;
		playButton.setEnabled(hasSample);
		pauseButton.setEnabled(hasSample);
		seekBar.setEnabled(hasSample);
		fileNameEdit.setEnabled(hasSample);
		findViewById(R.id.shareButton).setEnabled(hasSample);
		findViewById(R.id.uploadButton).setEnabled(hasSample);
		if (recording) {
			wheelImage.startSpin(SPIN_DURATION, true);
			updateTime();
		} else if (recordEngine.getState() == Recorder.STATE_RECORDING) {
			wheelImage.stopSpin();
			recordEngine.setState(Recorder.STATE_IDLE);
			progressHandler.removeCallbacksAndMessages(null);
			releasePlayer();
			String name = recordEngine.sampleFile().getName();
			// Drops the last extension for the name field, e.g. "Rec1.mp3" becomes "Rec1".
			fileNameEdit.setText(name.substring(0, name.lastIndexOf('.')));
			progressHandler.post(new IdleCheckRunnable(this));
		}
	}

	/**
	 * Offers to keep the recording, or to set it as ringtone or alarm (after login).
	 */
	void finishRecording() {
		recordingFinished = true;
		String[] items = { getString(R.string.type_ringtone), getString(R.string.type_alarm) };
		new AlertDialog.Builder(this).setTitle(R.string.recording_stopped).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 is the ringtone and item 1 the alarm, matching the items array.
				LoginFragment2.OnLoginListener listener = which == 0 ? new FileChosenListener(SoundRecorder.this)
						: new FileSelectedListener(SoundRecorder.this);
				// A logged-in user goes straight on; otherwise the listener runs after the login.
				if (getApp().getUserInfo() != null) {
					listener.onLoginComplete();
				} else {
					LoginFragment2.showLogin(SoundRecorder.this, listener);
				}
			}
		}).setPositiveButton(R.string.save_button, new DialogOkListener(this)).show();
	}

	private void upload(final boolean share) {
		if (getApp().getUserInfo() == null) {
			// After the login, upload runs again with the same share flag.
			LoginFragment2.showLogin(this, new LoginFragment2.OnLoginListener() {
				public void onLoginComplete() {
					upload(share);
				}
			});
			return;
		}
		// sampleFile is only non-null when the buttons that lead here are enabled.
		String path = recordEngine.sampleFile().getAbsolutePath();
		if (share) {
			new RecorderShareUploadTask(this, path, this, mediaBean, null, UPLOAD_TYPE).execute(new Void[0]);
		} else {
			new UploadRecordingTask(this, path, this, mediaBean, null, UPLOAD_TYPE).execute(new Void[0]);
		}
	}

	void setPhoneRingtone(String path) {
		// sampleLength is taken in seconds and passed on in milliseconds.
		RingtoneUtils.setAsRingtone(this, path, recordEngine.sampleLength() * 1000L);
	}

	void setAlarm(String path) {
		RingtoneUtils.setAsAlarm(this, path, recordEngine.sampleLength() * 1000L);
	}

	void setTimeText(String text) {
		timeText.setText(text);
	}

	String formatTime(int millis) {
		int seconds = millis / 1000;
		// E.g. 125000 ms gives "02:05"; minutes are not capped, so 3725000 gives "62:05".
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	void scrollForward() {
		wheelImage.startSpin(SPIN_DURATION, true);
	}

	void scrollBackward() {
		wheelImage.startSpin(SPIN_DURATION, false);
	}

	void stopScroll() {
		wheelImage.stopSpin();
	}

	/**
	 * Moves the time and the lyrics to a fraction of the recording.
	 */
	void updateProgress(float progress) {
		// E.g. progress 0.5 of a 60-second sample gives 30000 ms for the clock and the lyrics.
		int millis = (int) (progress * recordEngine.sampleLength() * 1000);
		setTimeText(formatTime(millis));
		lrcView.seekLrcToTime(millis, true, false);
	}

	private void updateTime() {
		int state = recordEngine.getState();
		if (state == Recorder.STATE_RECORDING) {
			setTimeText(formatTime(recordEngine.getRecordingTime()));
		} else if (state == Recorder.STATE_PLAYING) {
			float progress = recordEngine.getProgress();
			seekBar.setProgress((int) (progress * 10000));
			updateProgress(progress);
		} else {
			return;
		}
		// Posted on the time view, so it runs on the main thread.
		timeText.postDelayed(ticker, 200);
	}

	private void releasePlayer() {
		// Nulled after release so later calls from onDestroy or updateRecordingState do nothing.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onStateChanged(int state) {
		// Playing restarts the wheel and the ticker; recording leaves the wheel spinning; any
		// other state stops it.
		if (state == Recorder.STATE_PLAYING) {
			wheelImage.startSpin(SPIN_DURATION, true);
			updateTime();
		} else if (state != Recorder.STATE_RECORDING) {
			wheelImage.stopSpin();
		}
	}

	@Override
	public void onError2(int error) {
		// ERROR_IO shows the record error; every other code shows the play error.
		Toast.makeText(this, error == Recorder.ERROR_IO ? R.string.record_error : R.string.play_error,
				Toast.LENGTH_SHORT).show();
	}
}
