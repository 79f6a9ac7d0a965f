/*
 * Drives the ring editor under Robolectric. Before each test, a 383-frame MP3 is written to the
 * emulated storage card, and the media player is told that it lasts 10005 ms. A MediaRows provider
 * is registered to take MediaStore inserts, and the editor is opened on a Music that points at the
 * file. The tests cover opening the lyric cropper, reaching the editor from the main screen,
 * saving and uploading a cut, setting a cut as the notification sound, and the equalizer. Tests
 * that need the server start it themselves. The two nested shadows supply the visualizer and
 * equalizer values that the editor reads when it opens.
 */
package com.talmeria.activity;

import static com.talmeria.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talmeria.AppRunner;
import com.talmeria.audio.AudioCropper;
import com.talmeria.audio.Mp3Frames;
import com.talmeria.cache.StorageManager;
import com.talmeria.fragment.CreateRingDialog;
import com.talmeria.fragment.EqualizerFragment;
import com.talmeria.fragment.RingListFragment;
import com.talmeria.fragment.SelectRingFragment;
import com.talmeria.fragment.TimeSelectDialog;
import com.talmeria.ku.R;
import com.talmeria.lrcview.LrcParser;
import com.talmeria.model.LrcLine;
import com.talmeria.model.Music;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.model.User;
import com.talmeria.util.AppConstants;
import com.talmeria.util.MediaRows;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;
import java.time.Duration;
import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

import server.TalmeriaServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

/** The crop editor opened on a 10 s ring of 383 frames. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TalmeRiaActivityTest.CaptureSizes.class, TalmeRiaActivityTest.BandLevels.class })
public class TalmeRiaActivityTest {
	// Kept so the equalizer test can move the activity through pause, stop and restart.
	private ActivityController<TalmeRiaActivity> editor;
	private TalmeRiaActivity activity;

	/** The capture sizes and rate a device's visualizer reports, which Robolectric leaves out. */
	@Implements(Visualizer.class)
	public static class CaptureSizes extends ShadowVisualizer {
		@Implementation
		protected static int[] getCaptureSizeRange() {
			// The smallest and largest capture sizes, in that order.
			return new int[] { 128, 1024 };
		}

		@Implementation
		protected static int getMaxCaptureRate() {
			// Visualizer rates are in millihertz, so this is 20 Hz.
			return 20000;
		}
	}

	/** A device equalizer's level range, band levels and centre frequencies. */
	@Implements(Equalizer.class)
	public static class BandLevels extends ShadowEqualizer {
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
			// Reads the parameter id from the first int without moving or reordering the caller's
			// buffer.
			int id = parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0);
			// A band level is a single short, and the other answered parameters take 4 bytes.
			ByteBuffer value = ByteBuffer.allocate(id == Equalizer.PARAM_BAND_LEVEL ? 2 : 4).order(ByteOrder.nativeOrder());
			if (id == Equalizer.PARAM_LEVEL_RANGE) {
				// The lowest and highest levels in millibels, so each band runs from -15 dB to +15
				// dB.
				value.putShort((short) -1500).putShort((short) 1500);
			} else if (id == Equalizer.PARAM_BAND_LEVEL) {
				value.putShort((short) 0);
			} else if (id == Equalizer.PARAM_CENTER_FREQ) {
				// Centre frequencies are in millihertz, so each band reports 1 kHz.
				value.putInt(1000000);
			} else {
				return super.getDefaultParameter(parameter);
			}
			// Sets the limit to the bytes written and rewinds, so the reader starts at the first
			// value.
			value.flip();
			return Optional.of(value);
		}
	}

	private File ring;

	@Before
	public void openEditor() throws Exception {
		AppRunner.insertStorageCard();
		Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
		// the app's folder, as its first start leaves it
		new File(Environment.getExternalStorageDirectory(), "TalmeRia/crop").mkdirs();
		// At 1152 samples per frame and 44100 Hz, 383 frames last 441216 / 44100 ≈ 10.005 s, which
		// matches the 10005 ms given to the player below.
		ring = Mp3Frames.write(new File(Environment.getExternalStorageDirectory(), "ring.mp3"), Mp3Frames.frames(383));
		// Duration in ms, with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10005, 0));
		Music music = new Music();
		music.id = "7";
		music.name = "ring";
		music.artist = "me";
		// The editor takes the file path from the share text, which the main-screen test checks as
		// well.
		music.setShareText(ring.getAbsolutePath());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalmeRiaActivity.class).putExtra("media_bean", music);
		// setup runs the activity through create, start and resume.
		editor = Robolectric.buildActivity(TalmeRiaActivity.class, intent).setup();
		activity = editor.get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The waveform and the player are set up off the main path, so the tests wait for
				// both before acting.
				return activity.waveformView.isInitialized() && activity.getMediaPlayer() != null;
			}
		});
	}

	// Collects every SeekBar under view, depth first, in child order.
	private static List<SeekBar> bars(View view) {
		List<SeekBar> bars = new ArrayList<SeekBar>();
		if (view instanceof SeekBar) {
			bars.add((SeekBar) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			bars.addAll(bars(((ViewGroup) view).getChildAt(i)));
		}
		return bars;
	}

	private static String read(String url) throws Exception {
		// The \A delimiter matches only at the start of input, so next() returns the whole
		// response.
		return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	// Opens the time dialog for field and confirms it with the wheel on item seconds. The first
	// idle lets the dialog fragment attach; the timed idle runs work that is posted with a delay
	// after confirming.
	private void pickTime(int field, int seconds) {
		activity.findViewById(field).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TimeSelectDialog dialog = (TimeSelectDialog) activity.getSupportFragmentManager().findFragmentByTag("time_select");
		((WheelView) dialog.getView().findViewById(R.id.mins)).setCurrentItem(seconds);
		dialog.getView().findViewById(R.id.button2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	@Test
	public void lyricCropOpensTheRingsLinesFromTheServer() throws Exception {
		TalmeriaServer.start();
		// the ring is the first song of the list, as downloaded
		String lyricUrl = Music.parseMusicList(read(AppConstants.getMusicListUrl())).get(0).lyricUrl;
		activity.mediaBean.lyricUrl = lyricUrl;
		activity.findViewById(R.id.lrc_crop_txt).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});

		Intent lines = shadowOf(activity).getNextStartedActivity();
		assertEquals(RingLrcCropActivity.class.getName(), lines.getComponent().getClassName());
		List<LrcLine> rows = (List<LrcLine>) lines.getSerializableExtra("data");
		List<LrcLine> lrc = LrcParser.getInstance().parse(read(lyricUrl));
		assertTrue(rows.size() > 1);
		// The lines the activity sends must match a direct parse of the same lyric file, one for
		// one.
		assertEquals(lrc.size(), rows.size());
		assertEquals(lrc.get(1).startTime, rows.get(1).startTime);
		assertEquals(activity.sourceFile.getAbsolutePath(), lines.getStringExtra("path"));
		// The end time is in whole seconds: 10005 ms becomes 10.
		assertEquals(10, lines.getIntExtra("endtime", 0));
	}

	/** The local songs tab of the song picker. */
	private static ListView songs(MainActivity main) {
		// Searches the picker's child fragments. Any other fragment yields an empty list, so its
		// loop body never runs.
		for (Fragment picker : main.getSupportFragmentManager().getFragments()) {
			for (Fragment tab : picker instanceof SelectRingFragment ? picker.getChildFragmentManager().getFragments()
					: new ArrayList<Fragment>()) {
				if (tab instanceof RingListFragment && tab.getView() != null) {
					return ((PullToTopRefreshListView) tab.getView().findViewById(R.id.ringslist)).getRefreshableView();
				}
			}
		}
		// null until the local songs tab has a view, which the waitFor below relies on.
		return null;
	}

	@Test
	public void theMainScreensCreateButtonOpensTheEditorOnALocalSong() throws Exception {
		TalmeriaServer.start();
		final MainActivity main = AppRunner.launch();
		AppRunner.pastSplash(main);
		ContentValues song = new ContentValues();
		song.put(MediaStore.Audio.Media.TITLE, "song");
		song.put(MediaStore.Audio.Media.ARTIST, "me");
		song.put(MediaStore.Audio.Media.DURATION, 10005);
		song.put(MediaStore.Audio.Media.DATA, ring.getAbsolutePath());
		song.put(MediaStore.Audio.Media.IS_MUSIC, true);
		// Gives the song list a local song that points at the test ring.
		main.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
		main.findViewById(R.id.custom_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CreateRingDialog create = (CreateRingDialog) main.getSupportFragmentManager().findFragmentByTag("CreateRingDialog");
		create.getView().findViewById(R.id.crop_ring).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Position 1 turns into a Music once the list has loaded behind its header row.
				return songs(main) != null && songs(main).getItemAtPosition(1) instanceof Music;
			}
		});
		// the first row under the list's pull header
		songs(main).performItemClick(null, 1, 0);

		Intent editor = shadowOf(main).getNextStartedActivity();
		assertEquals(TalmeRiaActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(ring.getAbsolutePath(), ((Music) editor.getSerializableExtra("media_bean")).getShareText());
	}

	/** A user registered on the server stand-in, logged in as the app keeps its user. */
	private static User logIn(String name) throws Exception {
		// Setting doOutput makes the connection send a POST with the form body below.
		HttpURLConnection c = (HttpURLConnection) new URL(AppConstants.getRegisterUrl()).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("username=" + name + "&password=secret1&nickname=" + name).getBytes("UTF-8"));
		User user = User.parseLogin(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		// Later requests take the user from the application, so the upload is made as this user.
		TalmeRiaApplication.getInstance().setUserInfo(user);
		return user;
	}

	// Picking 2 s and 6 s leaves a 4 s stretch: about 153 frames, since 153 × 1152 / 44100 ≈ 3.996
	// s, which is within 0.1 of 4.
	@Test
	public void savesTheChosenStretchRegistersAndUploadsIt() throws Exception {
		assertEquals("00:10", text(R.id.ring_time));
		pickTime(R.id.starttext, 2);
		pickTime(R.id.endtext, 6);
		assertEquals("00:02", text(R.id.starttext));
		assertEquals("00:06", text(R.id.endtext));
		int frames = activity.endSample - activity.startSample;
		TalmeriaServer.start();
		User user = logIn("cutter");

		activity.findViewById(R.id.save_ring).performClick();
		// The latest dialog is the name prompt that save_ring opens.
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.filename)).setText("cut");
		dialog.findViewById(R.id.save).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The share popup appears only after the file is written, so its presence marks
				// the end of the save.
				return activity.sharePopup != null;
			}
		});

		File cut = new File(StorageManager.getInstance().getAudioDir(), "cut.mp3");
		AudioCropper written = AudioCropper.load(cut.getPath(), null);
		// The saved file must hold exactly the frames between the chosen start and end.
		assertEquals(frames, written.getNumFrames());
		assertEquals(4.0, frames * 1152 / 44100.0, 0.1);
		// The first row the provider received in this test is the one the save inserted.
		ContentValues values = MediaRows.rows().get(0);
		assertEquals(cut.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
		assertEquals("cut", values.getAsString(MediaStore.MediaColumns.TITLE));
		// The user's originals on the server must include the uploaded cut by name.
		String originals = read(AppConstants.getUserOriginalListUrl() + "?userId=" + user.id);
		assertTrue(originals, originals.contains("\"name\":\"cut\""));
		// the server outlives this test: the upload goes, as its owner would remove it
		HttpURLConnection delete = (HttpURLConnection) new URL(AppConstants.getUserOriginalDeleteUrl() + "?id="
				+ Music.parseOriginalList(originals).get(0).id).openConnection();
		// Deleting needs the owner's token, and a 200 response confirms the removal.
		delete.setRequestProperty("token", user.token);
		assertEquals(200, delete.getResponseCode());
	}

	@Test
	public void setAsMakesTheCutTheNotificationSound() throws Exception {
		activity.findViewById(R.id.set_ring).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.filename)).setText("note");
		dialog.findViewById(R.id.save).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.set_ring_list) != null;
			}
		});
		android.app.Dialog setAs = ShadowDialog.getLatestDialog();
		ListView list = (ListView) setAs.findViewById(R.id.set_ring_list);
		// After this click and ok, the asserts below find the cut marked as the notification
		// sound.
		list.performItemClick(null, 1, 0);
		setAs.findViewById(R.id.ok).performClick();

		List<ContentValues> rows = MediaRows.rows();
		// The newest row is the one the set-as flow inserted.
		ContentValues row = rows.get(rows.size() - 1);
		assertEquals(new File(StorageManager.getInstance().getAudioDir(), "note.mp3").getAbsolutePath(),
				row.getAsString(MediaStore.MediaColumns.DATA));
		assertEquals(Boolean.TRUE, row.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
		// The system's default notification sound must point at that same row's id.
		assertEquals((long) row.getAsLong(MediaStore.MediaColumns._ID), ContentUris.parseId(
				RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION)));
	}

	@Test
	public void theEqualizerListsThePlayersBands() throws Exception {
		// Opens the more popup, and its textView3 item brings up the equalizer fragment.
		activity.findViewById(R.id.cutting_more_layout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.textView3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EqualizerFragment fragment = null;
		// Keeps the last EqualizerFragment in the list, or null if there is none.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof EqualizerFragment) {
				fragment = (EqualizerFragment) f;
			}
		}
		int bars = bars(fragment.getView()).size();
		// A fresh equalizer on the player's session reports the band count that the fragment
		// should show one bar for.
		Equalizer equalizer = new Equalizer(0, activity.getMediaPlayer().getAudioSessionId());
		assertTrue(equalizer.getNumberOfBands() > 0);
		assertEquals(equalizer.getNumberOfBands(), bars);

		// away and back: the fragment stops and starts again on the same view, whose bars still set levels
		editor.pause().stop().restart().start().resume();
		bars(fragment.getView()).get(0).setProgress(2000);
		// closed, the equalizer no longer hears the ring's end
		activity.goBack();
		shadowOf(Looper.getMainLooper()).idle();
		// The test passes if this completion callback runs without an exception.
		shadowOf(activity.getMediaPlayer()).invokeCompletionListener();
	}
}
