package com.czt.mp3recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Mp3RecorderTest {

	/** A microphone playing a 440 Hz tone, delivering samples in real time. */
	public static final ShadowAudioRecord.AudioRecordSource TONE = new ShadowAudioRecord.AudioRecordSource() {
		private long n;

		@Override
		public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts,
				boolean isBlocking) {
			for (int i = 0; i < sizeInShorts; i++, n++) {
				audioData[offsetInShorts + i] = (short) (8000 * Math.sin(n * 2 * Math.PI * 440 / 44100));
			}
			try {
				Thread.sleep(sizeInShorts * 1000L / 44100);
			} catch (InterruptedException e) {
			}
			return sizeInShorts;
		}
	};

	/**
	 * Walks the MPEG audio frames of an MP3 file; each must be MPEG-1 Layer III, 44.1 kHz mono
	 * at 32 kbps. Returns the number of frames.
	 */
	public static int parseFrames(File mp3) throws Exception {
		byte[] data = Files.readAllBytes(mp3.toPath());
		int pos = 0, frames = 0;
		while (pos < data.length) {
			int header = ((data[pos] & 0xff) << 24) | ((data[pos + 1] & 0xff) << 16)
					| ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff);
			assertEquals("sync word at " + pos, 0x7ff, header >>> 21);
			assertEquals("MPEG-1 Layer III", 0xd, (header >>> 17) & 0xf);
			assertEquals("32 kbps", 1, (header >>> 12) & 0xf);
			assertEquals("44100 Hz", 0, (header >>> 10) & 0x3);
			assertEquals("mono", 3, (header >>> 6) & 0x3);
			pos += 144 * 32000 / 44100 + ((header >>> 9) & 1);
			frames++;
		}
		assertEquals(data.length, pos);
		return frames;
	}

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void recordsTheMicrophoneIntoMp3Frames() throws Exception {
		ShadowAudioRecord.setSource(TONE);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.mp3");
		Mp3Recorder recorder = new Mp3Recorder(file);
		recorder.start4();
		Thread.sleep(1200);
		assertTrue(recorder.isRecording());
		recorder.stop();
		recorder.encodeThread.join(10000);
		assertFalse(recorder.encodeThread.isAlive());
		// 1152 samples a frame: about a second of sound is some 38 frames.
		int frames = parseFrames(file);
		assertTrue("frames: " + frames, frames >= 30 && frames < 80);
	}
}
