/*
 * Drives the ring-recording screen end to end under Robolectric. A synthetic 440 Hz tone feeds the
 * shadow microphone, RecorderService commands are replayed by hand, and the resulting MP3 files
 * are checked frame by frame. Each test names a take through the record dialog and delivers the
 * countdown result to start recording. It then stops the recording by button, phone call or full
 * disk, and waits for the encoder threads before reading the file. Timing rests on real sleeps:
 * idle advances the main looper alongside the wall clock because the tone is produced in real
 * time.
 */
package com.talmeria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.czt.mp3recorder.Mp3EncodeThread;
import com.czt.mp3recorder.Mp3Recorder;
import com.talmeria.AppRunner;
import com.talmeria.fragment.LoginFragment2;
import com.talmeria.ku.R;
import com.talmeria.model.User;
import com.talmeria.record.RecordNameEditText;
import com.talmeria.record.RecorderService;
import com.talmeria.util.AppConstants;

import server.TalmeriaServer;

@RunWith(RobolectricTestRunner.class)
public class SoundRecorderTest {

	/** A microphone singing a 440 Hz tone, delivering its samples in real time. */
	static final ShadowAudioRecord.AudioRecordSource TONE = new ShadowAudioRecord.AudioRecordSource() {
		// This sample counter carries across reads, so the sine continues from one buffer to the
		// next without a phase jump.
		private long n;

		@Override
		public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
			for (int i = 0; i < sizeInShorts; i++, n++) {
				// At 44100 samples per second, sample n lies at n/44100 s. The amplitude of 8000
				// stays well inside the 16-bit range of ±32767.
				audioData[offsetInShorts + i] = (short) (8000 * Math.sin(n * 2 * Math.PI * 440 / 44100));
			}
			try {
				// Sleeping for the buffer's duration paces delivery like a real microphone; for
				// example, 4410 shorts take 100 ms.
				Thread.sleep(sizeInShorts * 1000L / 44100);
			} catch (InterruptedException e) {
			}
			// Every request is filled completely.
			return sizeInShorts;
		}
	};

	private Application app;
	private ServiceController<RecorderService> service;
	private File recordDir;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppRunner.insertStorageCard();
		ShadowAudioRecord.setSource(TONE);
		// Gives plenty of free blocks on external storage; the full-disk test overrides this with
		// a nearly full volume.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// The recorder writes here, and every take is looked up in this directory by its name plus
		// .mp3.
		recordDir = new File(Environment.getExternalStorageDirectory(), AppConstants.StoragePaths.RECORD_DIR);
	}

	@After
	public void tearDown() {
		// Removes the tone from the shadow's static state so it does not carry into later tests.
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void recordsAnMp3ThenRenamesItAndSetsItAsRingtone() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.custom_btn).performClick();
		// Lets the dialog fragment's transaction run so the dialog can be found by its tag.
		idle(50);
		Dialog create = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CreateRingDialog")).getDialog();
		create.findViewById(R.id.record_ring).performClick();
		// The create dialog's record choice starts SoundRecorder, and its intent is reused to open
		// the recorder as the system would.
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(SoundRecorder.class.getName(), opened.getComponent().getClassName());

		SoundRecorder recorder = openAndName(opened, "take");
		// the five-second countdown
		Intent countdown = shadowOf(recorder).getNextStartedActivityForResult().intent;
		// The countdown activity runs for real. The loop idles until it finishes on its own, with
		// an 8 s limit that leaves room past the five seconds.
		TimeDialogActivity timer = Robolectric.buildActivity(TimeDialogActivity.class, countdown).setup().get();
		long deadline = System.currentTimeMillis() + 8000;
		while (!timer.isFinishing() && System.currentTimeMillis() < deadline) {
			idle(100);
		}
		// The timer was built separately, so its result is handed to the recorder by hand.
		shadowOf(recorder).receiveResult(countdown, shadowOf(timer).getResultCode(), shadowOf(timer).getResultIntent());
		// The recorder starts RecorderService with an intent, and runServices delivers it so
		// recording actually begins.
		runServices();
		assertTrue(RecorderService.isRecording());
		// This records about 1.2 s of tone. An MPEG-1 Layer III frame holds 1152 samples, about
		// 26.1 ms, so that is roughly 46 frames; the check for more than 30 allows for start-up
		// delay.
		idle(1200);
		recorder.findViewById(R.id.stopButton).performClick();
		runServices();
		// The file is only complete once the encoder thread ends.
		finishEncoding();

		File take = new File(recordDir, "take.mp3");
		int frames = parseFrames(take);
		assertTrue("frames: " + frames, frames > 30);
		assertEquals(View.VISIBLE, recorder.findViewById(R.id.recordButton).getVisibility());

		RecordNameEditText name = (RecordNameEditText) recorder.findViewById(R.id.file_name);
		assertEquals("take", name.getText().toString());
		name.setText("my ring");
		// IME_ACTION_DONE commits the new name. The file is renamed, so the old one is gone and
		// the frame count is unchanged.
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		File renamed = new File(recordDir, "my ring.mp3");
		assertFalse(take.exists());
		assertEquals(frames, parseFrames(renamed));

		((TalmeRiaApplication) app).setUserInfo(new User());
		// Item 0 of the dialog shown after recording makes the take the ringtone: it is inserted
		// into MediaStore with IS_RINGTONE and becomes the default ringtone.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowContentResolver.InsertStatement entry = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
		assertEquals(renamed.getAbsolutePath(), entry.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
		assertTrue(entry.getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
		assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE) != null);

		// a second take in the same screen goes to a file of its own, under its own name
		name(recorder, "second");
		// The countdown result is delivered straight with code 1, as in the other tests, instead
		// of running TimeDialogActivity again.
		shadowOf(recorder).receiveResult(shadowOf(recorder).getNextStartedActivityForResult().intent, 1, null);
		runServices();
		idle(600);
		recorder.findViewById(R.id.stopButton).performClick();
		runServices();
		finishEncoding();
		assertTrue(parseFrames(new File(recordDir, "second.mp3")) > 10);
		// The first take, already renamed, must be left untouched by the second.
		assertEquals(frames, parseFrames(renamed));
	}

	@Test
	public void aCallStopsTheRecordingAndKeepsIt() throws Exception {
		SoundRecorder recorder = openAndName(null, "call");
		shadowOf(recorder).receiveResult(shadowOf(recorder).getNextStartedActivityForResult().intent, 1, null);
		runServices();
		idle(800);
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call alone, with no stop click, must end the recording.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		assertFalse(RecorderService.isRecording());
		finishEncoding();
		// The stop button hides when the recording ends by itself.
		assertEquals(View.GONE, recorder.findViewById(R.id.stopButton).getVisibility());
		assertTrue(parseFrames(new File(recordDir, "call.mp3")) > 10);
	}

	@Test
	public void aStopRightAfterTheStartEndsTheRecording() throws Exception {
		// Mp3Recorder is used here without the service, so its directory is made by hand.
		recordDir.mkdirs();
		Mp3Recorder mp3 = new Mp3Recorder(new File(recordDir, "quick.mp3"));
		mp3.start4();
		// Stopping immediately after start4 must still leave the recorder not recording once the
		// encoder has finished.
		mp3.stop();
		finishEncoding();
		assertFalse(mp3.isRecording());
	}

	@Test
	public void aFullDiskStopsTheRecordingAndKeepsIt() throws Exception {
		// a second of sound left: one free block beyond the reserve
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 33, 33);
		SoundRecorder recorder = openAndName(null, "full");
		shadowOf(recorder).receiveResult(shadowOf(recorder).getNextStartedActivityForResult().intent, 1, null);
		runServices();
		idle(600);
		// The recording is still running at 0.6 s; by 2 s the free space is used up and the
		// service has stopped by itself.
		assertTrue(RecorderService.isRecording());
		idle(1400);
		assertFalse(RecorderService.isRecording());
		finishEncoding();
		assertEquals(View.GONE, recorder.findViewById(R.id.stopButton).getVisibility());
		assertTrue(parseFrames(new File(recordDir, "full.mp3")) > 10);
	}

	@Test
	public void aGuestLogsInToSetTheAlarmThenUploadsTheRecording() throws Exception {
		// a server of its own, so that the user and the upload stay out of the other tests' server
		TalmeriaServer server = new TalmeriaServer(new File("stubs/server/catalogue.json"),
				new File("target/recorder-server-data"), 0);
		// The server's address is read from its private field base by reflection and put in the
		// system property the app reads for its server.
		Field base = TalmeriaServer.class.getDeclaredField("base");
		base.setAccessible(true);
		// The previous value, possibly null, is kept so the finally block can restore or clear it
		// even when the test fails.
		String shared = System.getProperty(AppConstants.SERVER_PROPERTY);
		System.setProperty(AppConstants.SERVER_PROPERTY, (String) base.get(server));
		try {
			guestLogsInToSetTheAlarmThenUploads();
		} finally {
			server.stop();
			if (shared != null) {
				System.setProperty(AppConstants.SERVER_PROPERTY, shared);
			} else {
				System.clearProperty(AppConstants.SERVER_PROPERTY);
			}
		}
	}

	private void guestLogsInToSetTheAlarmThenUploads() throws Exception {
		SoundRecorder recorder = openAndName(null, "song");
		shadowOf(recorder).receiveResult(shadowOf(recorder).getNextStartedActivityForResult().intent, 1, null);
		runServices();
		idle(600);
		recorder.findViewById(R.id.stopButton).performClick();
		runServices();
		finishEncoding();
		// Item 1 asks for the alarm. As a guest this first opens LoginFragment2, and the alarm
		// stays unset.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle(50);
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
		Fragment login = recorder.getSupportFragmentManager().findFragmentByTag(LoginFragment2.class.getSimpleName());
		// The qq_layout button completes the login and the alarm is then set with no further tap,
		// so the loop waits up to 10 s for its URI.
		login.getView().findViewById(R.id.qq_layout).performClick();
		long deadline = System.currentTimeMillis() + 10000;
		while (RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM) == null
				&& System.currentTimeMillis() < deadline) {
			idle(50);
		}
		assertEquals(new File(recordDir, "song.mp3").getAbsolutePath(), shadowOf(app.getContentResolver())
				.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));

		recorder.findViewById(R.id.uploadButton).performClick();
		deadline = System.currentTimeMillis() + 10000;
		// uploadedMusic is filled when the upload completes, and its name follows the take's name.
		while (recorder.uploadedMusic == null && System.currentTimeMillis() < deadline) {
			idle(50);
		}
		assertEquals("song", recorder.uploadedMusic.name);
	}

	private SoundRecorder openAndName(Intent intent, String name) {
		return name(Robolectric.buildActivity(SoundRecorder.class, intent).setup().get(), name);
	}

	/** Taps record and names the take. */
	private static SoundRecorder name(SoundRecorder recorder, String name) {
		// Tapping record first asks for a file name in a dialog; recording starts only after the
		// countdown result arrives.
		recorder.findViewById(R.id.recordButton).performClick();
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		((EditText) nameDialog.findViewById(R.id.filename)).setText(name);
		nameDialog.findViewById(R.id.ok).performClick();
		return recorder;
	}

	/** The system's part: runs the commands the app sent to RecorderService. */
	private void runServices() {
		Intent intent;
		// Drains every pending start in order, so a start and a stop queued together both reach
		// the service.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			// The controller is built once per test from the first intent. Later commands go to
			// the same RecorderService instance, which keeps the recording state.
			if (service == null) {
				service = Robolectric.buildService(RecorderService.class, intent).create();
			}
			service.withIntent(intent).startCommand(0, 0);
		}
	}

	private static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// The do/while makes even idle(0) take one step. Each 20 ms real sleep is matched by
		// advancing the paused main looper 20 ms, so posted timers fire while the tone thread
		// runs.
		do {
			// the looper's clock keeps up with the real one, which the recording runs on
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
		} while (System.currentTimeMillis() < end);
	}

	private static void finishEncoding() throws InterruptedException {
		// Joins every live Mp3EncodeThread for up to 10 s each, so the MP3 is complete before it
		// is read. The final idle runs the callbacks that the end of encoding posted to the main
		// thread.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof Mp3EncodeThread) {
				thread.join(10000);
			}
		}
		idle(50);
	}

	/**
	 * Walks the MPEG audio frames of an MP3 file: each must be MPEG-1 Layer III, 44.1 kHz mono at
	 * the 32 kbps Mp3Recorder sets. Returns the number of frames.
	 */
	static int parseFrames(File mp3) throws Exception {
		byte[] data = Files.readAllBytes(mp3.toPath());
		int pos = 0, frames = 0;
		while (pos < data.length) {
			// Builds the 32-bit frame header from four bytes, big-endian.
			int header = ((data[pos] & 0xff) << 24) | ((data[pos + 1] & 0xff) << 16)
					| ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff);
			// The top 11 bits must all be set; they are the frame sync.
			assertEquals("sync word at " + pos, 0x7ff, header >>> 21);
			// Bits 17 to 20 hold the version, 11 for MPEG-1, and the layer, 01 for Layer III,
			// which together give 1101, or 0xd. Protection bit 16 is left out, so frames with or
			// without a CRC both pass.
			assertEquals("MPEG-1 Layer III", 0xd, (header >>> 17) & 0xf);
			// Bitrate index 1 is 32 kbps for MPEG-1 Layer III. In the next two checks, sample-rate
			// index 0 is 44100 Hz and channel mode 3 is single channel.
			assertEquals("32 kbps", 1, (header >>> 12) & 0xf);
			assertEquals("44100 Hz", 0, (header >>> 10) & 0x3);
			assertEquals("mono", 3, (header >>> 6) & 0x3);
			// Frame length is 144 × bitrate / sample rate plus the padding bit (bit 9). Here 144 ×
			// 32000 / 44100 is 104 in integer division, so frames are 104 or 105 bytes.
			pos += 144 * 32000 / 44100 + ((header >>> 9) & 1);
			frames++;
		}
		// Frames must end exactly at the file's end, so a trailing tag or partial frame fails.
		assertEquals(data.length, pos);
		return frames;
	}
}
