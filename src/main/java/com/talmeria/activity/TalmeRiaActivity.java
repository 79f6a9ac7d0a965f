/*
 * Crop editor for one ring. loadFromFile starts two threads under a progress dialog, and
 * onFileLoaded hands the resulting AudioCropper to the waveform and selects the whole ring. Marker
 * drags, waveform drags and the time dialog change startPos, endPos and offsetGoal; updateDisplay
 * then clamps them, derives startSample and endSample and places the markers. While audio plays,
 * updateDisplay posts refreshRunnable every 100 ms and stops playback at playEndMsec. The three
 * action buttons open SaveRingDialog, the crop threads write the selected frames, and
 * writeMusicToPub registers the file and then offers ring types or uploads it.
 */
package com.talmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.synoro.libary.wallpaper.PreferenceHelper;
import com.talmeria.audio.AudioCropper;
import com.talmeria.cache.StorageManager;
import com.talmeria.dialog.SaveRingDialog;
import com.talmeria.fragment.EqualizerFragment;
import com.talmeria.fragment.LoginFragment2;
import com.talmeria.fragment.TimeSelectDialog;
import com.talmeria.ku.R;
import com.talmeria.lrcview.LrcParser;
import com.talmeria.model.LrcLine;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.prefs.PreferencesHelper;
import com.talmeria.ui.MarkerView;
import com.talmeria.ui.WaveformView;
import com.talmeria.util.RingtoneUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The crop editor: a ring's waveform with a start and an end marker, played and cut between
 * them, then saved, set as a ring or shared. Marker positions are pixels of the waveform at its
 * zoom level; the cut itself is in MP3 frames.
 */
public class TalmeRiaActivity extends AbstractActivity implements MarkerView.MarkerListener,
		WaveformView.WaveformListener {

	/** Opens the editor on a downloaded or local ring; the periodical may be null. */
	public static void startEditor(Activity activity, Music music, Periodical periodical) {
		// The extra keys match the ones initData and showLyrics read back.
		Intent intent = new Intent(activity, TalmeRiaActivity.class);
		intent.putExtra("media_bean", music);
		intent.putExtra("rec_albun_bean", periodical);
		activity.startActivity(intent);
	}

	/** Lyric crop: fetches the ring's lyrics and opens them in the lyric crop screen. */
	static class LyricsOwner implements View.OnClickListener {
		final TalmeRiaActivity activity;

		LyricsOwner(TalmeRiaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			ProgressDialog pd = activity.lyricsProgress();
			// Null means the ring has no lyrics and a toast has been shown, so nothing is fetched.
			if (pd != null) {
				activity.getHttpClient().get(activity, activity.mediaBean.lyricUrl, new LyricsDownloadHandler(this, pd));
			}
		}
	}

	/** Record along: fetches the lyrics and opens the recorder with them. */
	static class PlayerOwner implements View.OnClickListener {
		final TalmeRiaActivity activity;

		PlayerOwner(TalmeRiaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			ProgressDialog pd = activity.lyricsProgress();
			if (pd != null) {
				activity.getHttpClient().get(activity, activity.mediaBean.lyricUrl, new LyricsPlayHandler(this, pd));
			}
		}
	}

	/** Start or end time picked on the wheels, in whole seconds. */
	static class TimeDialogOwner implements View.OnClickListener {
		final TalmeRiaActivity activity;

		TimeDialogOwner(TalmeRiaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Before loading ends, the positions have no time meaning.
			if (!activity.waveformView.isInitialized()) {
				return;
			}
			// One listener serves both texts; mode 0 edits the start and 1 the end.
			int mode = v == activity.startTimeView ? 0 : 1;
			// Array order is start, end, length and mode; the casts truncate, e.g. 12.9 s becomes
			// 12.
			TimeSelectDialog dialog = TimeSelectDialog.newInstance(new int[] {
					(int) activity.positionToSeconds(activity.startPos), (int) activity.positionToSeconds(activity.endPos),
					(int) activity.positionToSeconds(activity.maxPos), mode });
			dialog.setOnTimeSelectedListener(new TimeSelectListener(this));
			dialog.show(activity.getSupportFragmentManager(), "time_select");
		}
	}

	/**
	 * Both fields name the same view, assigned in initViews.
	 */
	WaveformView waveformView;
	WaveformView cropView;
	MarkerView startMarker;
	MarkerView endMarker;
	TextView startText;
	TextView endText;
	/**
	 * startText and startTimeView name the same view, as do endText and endTimeView.
	 */
	TextView startTimeView;
	TextView endTimeView;
	View rootView;
	private ImageView playButton;
	private TextView zoomInView;
	private TextView zoomOutView;
	private PopupWindow morePop;

	/**
	 * Pixels of the waveform at its zoom level; offset is the scroll, and offsetGoal is the
	 * requested scroll that updateDisplay clamps and copies into offset.
	 */
	int startPos;
	int endPos;
	int maxPos;
	int offset;
	int offsetGoal;
	/**
	 * 0 for the start marker, 1 for the end.
	 */
	int focusedMarker;
	/**
	 * -1 means nothing shown yet; onFileLoaded and refresh reset both.
	 */
	int lastDisplayedStartPos = -1;
	int lastDisplayedEndPos = -1;
	/**
	 * Frame indexes derived from the pixel positions in updateDisplay and handed to the crop
	 * threads; refresh converts them back.
	 */
	int startSample;
	int endSample;
	/**
	 * Places the end marker at the bottom of the layout.
	 */
	int viewHeight;
	float displayDensity;
	/**
	 * Track whether each marker is shown; they change when a marker scrolls out of view or back
	 * in.
	 */
	boolean startVisible = true;
	boolean endVisible = true;

	MediaPlayer player;
	/**
	 * Volatile so a write on one thread is seen on others.
	 */
	volatile boolean isPlaying;
	int playStartMsec;
	int playEndMsec;
	/**
	 * Added to the player position when the play line is placed; setStartFromCurrent sets it to 0.
	 */
	int playStartOffset;

	File sourceFile;
	AudioCropper audioCropper;
	ProgressDialog progressDialog;
	long loadingLastUpdateTime;
	/**
	 * Set true when loading starts and false in onDestroy.
	 */
	volatile boolean loadingKeepGoing;
	PreferencesHelper loadedPreference;
	Runnable timerRunnable;
	private Runnable refreshRunnable;

	/**
	 * Passed to ChunkWriteThread and used as the flag of writeMusicToPub.
	 */
	int newFileKind;
	/**
	 * -1 means no ring type chosen; reset each time the set-ring dialog opens.
	 */
	int selectedSetType = -1;
	boolean skipUpload;
	Music mediaBean;
	Music currentMusic;
	Periodical currentPeriodical;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loading starts right after the base setup.
		loadFromFile();
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		mediaBean = currentMusic = (Music) intent.getSerializableExtra("media_bean");
		currentPeriodical = (Periodical) intent.getSerializableExtra("rec_albun_bean");
		// The media_bean extra is required, since its fields are read without a null check.
		String path = mediaBean.getShareText();
		if (path == null || !new File(path).exists()) {
			// a ring from the server, downloaded under the name the lists give it
			String url = mediaBean.sourceUrl == null ? "" : mediaBean.sourceUrl;
			// The match is case-sensitive, e.g. ".WAV" or ".wav" gives ".wav", but ".Wav" falls
			// through to ".mp3".
			String extension = url.contains(".amr") || url.contains(".AMR") ? ".amr"
					: url.contains(".wav") || url.contains(".WAV") ? ".wav" : ".mp3";
			path = String.format("%s%s%s-%s%s", getCacheFilePath(), File.separator, mediaBean.name, mediaBean.artist,
					extension);
		}
		sourceFile = new File(path);
		// Kept for onFileLoaded, which applies it to the waveform.
		displayDensity = getResources().getDisplayMetrics().density;
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.ring_crop_view);
		waveformView = cropView = (WaveformView) findViewById(R.id.waveform);
		rootView = (View) waveformView.getParent();
		startMarker = (MarkerView) findViewById(R.id.startmarker);
		endMarker = (MarkerView) findViewById(R.id.endmarker);
		startText = startTimeView = (TextView) findViewById(R.id.starttext);
		endText = endTimeView = (TextView) findViewById(R.id.endtext);
		playButton = (ImageView) findViewById(R.id.play);
		((TextView) findViewById(R.id.ring_name)).setText(mediaBean.name);

		View popView = LayoutInflater.from(this).inflate(R.layout.pop_menu, null);
		zoomInView = (TextView) popView.findViewById(R.id.textView1);
		zoomOutView = (TextView) popView.findViewById(R.id.textView2);
		zoomInView.setOnClickListener(new ResetSelectionClickListener(this));
		zoomOutView.setOnClickListener(new ClearSelectionClickListener(this));
		popView.findViewById(R.id.textView3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				morePop.dismiss();
				// The equalizer opens only once a player exists.
				if (player != null) {
					showFragment(new EqualizerFragment(), R.id.main);
				}
			}
		});
		morePop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		morePop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
		enableZoomButtons();
	}

	@Override
	protected void initListeners() {
		waveformView.setListener(this);
		startMarker.setListener(this);
		endMarker.setListener(this);
		startMarker.setOnClickListener(new SetStartClickListener(this));
		endMarker.setOnClickListener(new SetEndClickListener(this));
		// Records the root's height, which updateDisplay uses for the end marker.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this));
		findViewById(R.id.bkgnd).setOnClickListener(new NoOpClickListener(this));
		findViewById(R.id.cutting_more_layout).setOnClickListener(new MoreClickListener(this));
		findViewById(R.id.mark_start).setOnClickListener(new RewindClickListener(this));
		findViewById(R.id.mark_end).setOnClickListener(new ForwardClickListener(this));
		TimeDialogOwner timeDialogOwner = new TimeDialogOwner(this);
		startText.setOnClickListener(timeDialogOwner);
		endText.setOnClickListener(timeDialogOwner);
		startText.addTextChangedListener(new TimeInputWatcher(this));
		endText.addTextChangedListener(new TimeInputWatcher(this));
		findViewById(R.id.sub).setOnClickListener(new DecrementClickListener(this));
		findViewById(R.id.add).setOnClickListener(new IncrementClickListener(this));
		findViewById(R.id.set_start).setOnClickListener(new SetStartTimeClickListener(this));
		findViewById(R.id.set_end).setOnClickListener(new SetEndTimeClickListener(this));
		playButton.setOnClickListener(new SetStartFromCurrentClickListener(this));
		findViewById(R.id.lrc_crop_txt).setOnClickListener(new LyricsOwner(this));
		findViewById(R.id.record_txt).setOnClickListener(new PlayerOwner(this));
		findViewById(R.id.set_ring).setOnClickListener(new PrimaryClickListener(this));
		findViewById(R.id.save_ring).setOnClickListener(new SecondaryClickListener(this));
		findViewById(R.id.share_ring).setOnClickListener(new TertiaryClickListener(this));
		// The text runnable first runs after 100 ms; refreshRunnable is only posted by
		// updateDisplay during playback.
		timerRunnable = new TextUpdateRunnable(this);
		refreshRunnable = new RefreshRunnable(this);
		handler.postDelayed(timerRunnable, 100);
	}

	@Override
	public File getCacheDir() {
		return StorageManager.getInstance().getImageDir();
	}

	@Override
	protected void onDestroy() {
		loadingKeepGoing = false;
		handler.removeCallbacks(timerRunnable);
		handler.removeCallbacks(refreshRunnable);
		if (player != null) {
			// stop only when playing, then release, and null so no later call uses the released
			// player.
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	public MediaPlayer getMediaPlayer() {
		return player;
	}

	/** Reads the frames and prepares the player in the background, under a progress dialog. */
	private void loadFromFile() {
		loadingLastUpdateTime = System.currentTimeMillis();
		loadingKeepGoing = true;
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(R.string.progress_dialog_loading);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		progressDialog.show();
		// Both threads start together, one preparing the player and one reading the file.
		new MediaLoaderThread(this).start();
		new ProcessFileThread(this, new PlayProgressListener(this)).start();
	}

	void onFileLoaded() {
		// A failed or cancelled read leaves no cropper, and the dialog's button exits the editor.
		if (audioCropper == null) {
			new AlertDialog.Builder(this).setTitle(R.string.alert_title_failure).setMessage(R.string.read_error)
					.setPositiveButton(R.string.alert_ok_button, new ExitClickListener(this)).setCancelable(false).show();
			return;
		}
		waveformView.setSoundFile(audioCropper);
		waveformView.applyDensity(displayDensity);
		// The selection starts as the whole ring, scrolled to the beginning.
		maxPos = waveformView.maxPos();
		startPos = 0;
		endPos = maxPos;
		offset = offsetGoal = 0;
		lastDisplayedStartPos = lastDisplayedEndPos = -1;
		((TextView) findViewById(R.id.ring_time)).setText(formatTime((int) (positionToSeconds(maxPos) + 0.5)));
		// Posted so the views are set up after this call returns.
		handler.post(new ViewSetupRunnable(this, waveformView.getZoomLevel()));
	}

	String formatTime(int seconds) {
		// E.g. 95 gives "01:35".
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	double positionToSeconds(int pos) {
		// Returns 0 until the waveform has a sound file.
		return waveformView.isInitialized() ? waveformView.pixelsToSeconds(pos) : 0;
	}

	/** Moves the markers, the selection and the play line to the current positions. */
	synchronized void updateDisplay() {
		if (!waveformView.isInitialized()) {
			return;
		}
		int width = waveformView.getMeasuredWidth();
		if (isPlaying) {
			// Milliseconds into the ring, turned into a waveform pixel for the play line.
			int now = player.getCurrentPosition() + playStartOffset;
			int pos = waveformView.millisecsToPixels(now);
			waveformView.setPlayback(pos);
			// When the play line leaves the view it is recentred, e.g. width 720 and pos 1000 give
			// offsetGoal 640.
			if (pos < offset || pos >= offset + width) {
				offsetGoal = pos - width / 2;
			}
			// Past the end the playback pauses; otherwise the refresh is rescheduled, with the old
			// one removed first so only one is pending.
			if (now >= playEndMsec) {
				handlePause();
			} else {
				handler.removeCallbacks(refreshRunnable);
				handler.postDelayed(refreshRunnable, 100);
			}
		}
		// Keeps 0 ≤ startPos ≤ endPos ≤ maxPos and 0 ≤ offset ≤ maxPos − width; when the ring is
		// narrower than the view, e.g. maxPos 500 and width 720, offset is 0.
		startPos = Math.max(0, Math.min(startPos, maxPos));
		endPos = Math.max(startPos, Math.min(endPos, maxPos));
		offset = offsetGoal = Math.max(0, Math.min(offsetGoal, maxPos - width));
		waveformView.setParameters(startPos, endPos, offset);
		// Frames come from the pixel positions through seconds, so the cut follows what the
		// markers show.
		startSample = waveformView.toSampleIndex(positionToSeconds(startPos));
		endSample = waveformView.toSampleIndex(positionToSeconds(endPos));

		// The marker is centred on its position; once it lies wholly left of the view it is made
		// transparent and pinned at x 0.
		int startX = startPos - offset - startMarker.getWidth() / 2;
		if (startX + startMarker.getWidth() >= 0) {
			if (!startVisible) {
				handler.post(new ShowViewRunnable(this));
			}
		} else {
			if (startVisible) {
				startMarker.setAlpha(0);
				startVisible = false;
			}
			startX = 0;
		}
		// Past the right edge the end marker is made transparent and pinned against that edge.
		int endX = endPos - offset - endMarker.getWidth() / 2;
		if (endX <= width) {
			if (!endVisible) {
				handler.post(new ShowSecondViewRunnable(this));
			}
		} else {
			if (endVisible) {
				endMarker.setAlpha(0);
				endVisible = false;
			}
			endX = width - endMarker.getWidth();
		}
		startMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, startX, 0));
		// The end marker sits at the bottom of the layout, but never above y 0.
		endMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, endX, Math.max(0, viewHeight - endMarker.getHeight())));
	}

	/** Applies the frames picked in the time dialog, or kept from before a resize. */
	void refresh() {
		if (waveformView.isInitialized()) {
			// Frames are turned back into pixels, so a picked time or a zoom change moves the
			// markers to the same sound.
			startPos = waveformView.framesToPixels(startSample);
			endPos = waveformView.framesToPixels(endSample);
			lastDisplayedStartPos = lastDisplayedEndPos = -1;
			updateDisplay();
		}
	}

	void enableZoomButtons() {
		zoomInView.setEnabled(waveformView.canZoomIn());
		zoomOutView.setEnabled(waveformView.canZoomOut());
	}

	@Override
	public void markerFocus(View marker) {
		// Any marker other than startMarker counts as the end.
		focusedMarker = marker == startMarker ? 0 : 1;
		int pos = focusedMarker == 0 ? startPos : endPos;
		int width = waveformView.getMeasuredWidth();
		if (pos < offset || pos > offset + width) {
			offsetGoal = pos - width / 2;
		}
		updateDisplay();
	}

	@Override
	public void markerDrag(MarkerView marker, float dx) {
		if (marker == startMarker) {
			// The start cannot pass the end; the end is clamped between start and maxPos by
			// updateDisplay.
			startPos = Math.min(endPos, startPos + (int) dx);
		} else {
			endPos = endPos + (int) dx;
		}
		updateDisplay();
	}

	@Override
	public void waveformDrag(float dx) {
		// Dragging right, with a positive dx, scrolls towards the beginning.
		offsetGoal = offset - (int) dx;
		updateDisplay();
	}

	/** Plays from the given position to the end marker, or stops playing. */
	synchronized void setStartFromCurrent(int startPosition) {
		// A second tap while playing pauses instead.
		if (isPlaying) {
			handlePause();
			return;
		}
		if (player == null) {
			return;
		}
		playStartMsec = waveformView.pixelsToMillisecs(startPosition);
		// When the start position is at or after the end marker, playback runs to the end of the
		// ring.
		playEndMsec = waveformView.pixelsToMillisecs(startPosition < endPos ? endPos : maxPos);
		playStartOffset = 0;
		// A completion listener is set for every play, so reaching the end of the file also
		// pauses.
		player.setOnCompletionListener(new PlaybackCompletionListener(this));
		player.seekTo(playStartMsec);
		player.start();
		isPlaying = true;
		playButton.setImageResource(R.drawable.cutting_stop);
		updateDisplay();
	}

	synchronized void handlePause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
		// -1 hides the play line.
		waveformView.setPlayback(-1);
		isPlaying = false;
		playButton.setImageResource(R.drawable.cutting_play);
	}

	void onPlaybackComplete() {
		handlePause();
	}

	/** The end was set from the playing position: playing stops there. */
	void onEndPositionSet() {
		handlePause();
	}

	void showMorePop(View anchor) {
		enableZoomButtons();
		morePop.showAsDropDown(anchor);
	}

	/** Set as: cut, then choose ringtone, notification or alarm. */
	void onPrimaryAction() {
		if (audioCropper != null) {
			// The final argument is 1 only for set-as; primary and tertiary share a handler type,
			// while save uses another.
			new SaveRingDialog(this, getResources(), mediaBean.name, Message.obtain(new StatusUpdateHandler(this)), 1)
					.show();
		}
	}

	/** Save: cut and keep it, uploading it when the user lets crops be uploaded. */
	void onSecondaryAction() {
		if (audioCropper != null) {
			new SaveRingDialog(this, getResources(), mediaBean.name, Message.obtain(new TextUpdateHandler(this)), 0)
					.show();
		}
	}

	/** Share: cut, upload and offer the share popup. */
	void onTertiaryAction() {
		if (audioCropper != null) {
			new SaveRingDialog(this, getResources(), mediaBean.name, Message.obtain(new StatusUpdateHandler(this)), 0)
					.show();
		}
	}

	/** Writes the selection and registers it, then uploads it as newFileKind says. */
	void saveRingtone(CharSequence title) {
		String outPath = buildOutputPath(title);
		if (outPath != null) {
			// The preference defaults to true, so uploads happen unless the user turned them off.
			skipUpload = !PreferenceHelper.getInstance().getBoolean(this, "default_upload", true);
			showSavingDialog();
			new AudioCropThread(this, outPath, startSample, endSample, title, selectionSeconds()).start();
		}
	}

	/** Writes the selection, then hands it to writeMusicToPub with newFileKind as the flag. */
	void saveRingtoneAs(CharSequence title) {
		String outPath = buildOutputPath(title);
		if (outPath != null) {
			showSavingDialog();
			new ChunkWriteThread(this, outPath, startSample, endSample, title, newFileKind).start();
		}
	}

	private int selectionSeconds() {
		// Rounded to whole seconds, e.g. 3.2 to 15.9 s gives 12.7 + 0.5, which truncates to 13.
		return (int) (positionToSeconds(endPos) - positionToSeconds(startPos) + 0.5);
	}

	private void showSavingDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(R.string.progress_dialog_saving);
		progressDialog.setIndeterminate(true);
		// Not cancelable, so the user waits until the write ends.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/** An unused path for the title in the crop directory, or null when none is free. */
	private String buildOutputPath(CharSequence title) {
		File dir = StorageManager.getInstance().getAudioDir();
		if (dir == null) {
			Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
			return null;
		}
		String prefix = dir.getAbsolutePath() + "/" + title;
		// Tries "Title.mp3", then "Title1.mp3" up to "Title99.mp3", taking the first that does not
		// exist.
		for (int i = 0; i < 100; i++) {
			String path = prefix + (i > 0 ? String.valueOf(i) : "") + ".mp3";
			if (!new File(path).exists()) {
				return path;
			}
		}
		Toast.makeText(this, R.string.no_unique_filename, Toast.LENGTH_SHORT).show();
		return null;
	}

	/**
	 * Registers the written cut; flag 1 then asks what to set it as, otherwise it is uploaded (after
	 * a login when nobody is logged in) and offered for sharing.
	 */
	public void writeMusicToPub(CharSequence title, String path, File f, int flag) {
		// 512 bytes or less is treated as an empty cut: the file is deleted and nothing is
		// registered.
		if (f.length() <= 512) {
			f.delete();
			new AlertDialog.Builder(this).setTitle(R.string.alert_title_failure).setMessage(R.string.too_small_error)
					.setPositiveButton(R.string.alert_ok_button, null).show();
			return;
		}
		int seconds = selectionSeconds();
		// The result intent carries the URI that saveToMediaStore returns.
		setResult(RESULT_OK, new Intent().setData(RingtoneUtils.saveToMediaStore(this, path, seconds, title.toString())));
		if (flag == 1) {
			showSetRingDialog(path, seconds * 1000L);
		} else if (getApp().getUserInfo() != null) {
			// A logged-in user uploads at once; otherwise the login callback takes the path and
			// continues.
			new ActivityShareTask(this, path, this, currentMusic, currentPeriodical, 3, this).execute(new Void[0]);
		} else {
			LoginFragment2.showLogin(this, new ActivityShareCallback(this, path, this));
		}
	}

	private void showSetRingDialog(String path, long duration) {
		String[] labels = { "来电铃声", "短信铃声", "闹钟铃声" };
		// These ids only choose the radio icon shown, with the first pressed, while
		// selectedSetType starts at -1 below.
		int[] ids = { R.drawable.select_pressed, R.drawable.select_normal, R.drawable.select_normal };
		View layout = LayoutInflater.from(this).inflate(R.layout.set_ring_view, null);
		ListView list = (ListView) layout.findViewById(R.id.set_ring_list);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < labels.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("SET_INFO", labels[i]);
			map.put("IDS", ids[i]);
			items.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.set_ring_view_item,
				new String[] { "SET_INFO", "IDS" }, new int[] { R.id.text_item, R.id.radio_button });
		list.setAdapter(adapter);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).create();
		selectedSetType = -1;
		list.setOnItemClickListener(new SelectionItemClickListener(this, items, ids, labels, list, adapter));
		((Button) layout.findViewById(R.id.ok)).setOnClickListener(new ShareOptionClickListener(this, path, duration, dialog));
		((Button) layout.findViewById(R.id.cancel)).setOnClickListener(new DialogDismissClickListener(this, dialog));
		dialog.show();
	}

	/** A progress dialog for fetching the lyrics, or null with a toast when the ring has none. */
	private ProgressDialog lyricsProgress() {
		// Both a null and an empty lyric URL count as no lyrics.
		if (mediaBean.lyricUrl == null || mediaBean.lyricUrl.length() == 0) {
			Toast.makeText(this, "这首铃声没有歌词", Toast.LENGTH_SHORT).show();
			return null;
		}
		// Playback pauses so the download is not shown over playing audio.
		if (player != null && isPlaying) {
			handlePause();
		}
		ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("歌词下载中…");
		pd.show();
		return pd;
	}

	List parseLyrics(String text) {
		return LrcParser.getInstance().parse(text);
	}

	/** Opens the lyric crop screen on the lines. */
	void showLyrics(Music music, List<LrcLine> lines) {
		Intent intent = new Intent(this, RingLrcCropActivity.class);
		// The cast throws if the list type is not Serializable.
		intent.putExtra("data", (Serializable) lines);
		intent.putExtra("path", sourceFile.getAbsolutePath());
		// The ring length in whole seconds, rounded.
		intent.putExtra("endtime", (int) (positionToSeconds(maxPos) + 0.5));
		intent.putExtra("ringName", music.name);
		intent.putExtra("media_bean", music);
		intent.putExtra("rec_albun_bean", currentPeriodical);
		startActivity(intent);
	}
}
