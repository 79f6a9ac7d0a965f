/*
 * Exercises AudioCropper.load and writeFile on MP3 data built by Mp3Frames (417-byte frames of
 * 1152 samples at 44.1 kHz). load has to find the first frame after leading junk, ignore a cut-off
 * trailing frame, report each frame's gain, return null when the progress callback cancels, and
 * throw IOException when no frame is found. writeFile copies whole frames from a start index for a
 * count, clipped to the frames that exist.
 */
package com.talmeria.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AudioCropperTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void skipsJunkBeforeTheFirstFrameAndDropsATruncatedLastFrame() throws Exception {
		byte[] junk = { 'I', 'D', '3', 3, 0, 0, 0, 0, 0, 5, 1, 2, 3, 4, 5, (byte) 0xff, 0x13, 0, 7 };
		byte[] frames = Mp3Frames.frames(10);
		byte[] half = Arrays.copyOf(Mp3Frames.frames(1), 200);
		File f = Mp3Frames.write(tmp.newFile("a.mp3"), junk, frames, half);

		AudioCropper cropper = AudioCropper.load(f.getPath(), null);
		assertEquals(10, cropper.getNumFrames());
		// Offsets are byte positions in the file, so frame 0 begins right after the junk, and
		// offset 10 marks the end of the ten whole frames; the 200-byte partial frame after them
		// is not counted.
		assertEquals(junk.length, cropper.getFrameByteOffset(0));
		assertEquals(junk.length + frames.length, cropper.getFrameByteOffset(10));
		assertEquals(44100, cropper.getSampleRate());
		assertEquals(1152, cropper.getSamplesPerFrame());
		// Mp3Frames writes global_gain i into frame i, so entry 7 reads back as 7.
		assertEquals(7, cropper.getFrameGains()[7]);

		// the cut of frames 3..8 holds those frames' bytes and nothing else
		File out = tmp.newFile("cut.mp3");
		// Start 3 and count 5 take frames 3 through 7, which are bytes 1251 up to 3336 of the
		// frame data.
		cropper.writeFile(out, 3, 5);
		byte[] cut = Files.readAllBytes(out.toPath());
		assertArrayEquals(Arrays.copyOfRange(frames, 3 * Mp3Frames.FRAME_BYTES, 8 * Mp3Frames.FRAME_BYTES), cut);
		assertEquals(5, AudioCropper.load(out.getPath(), null).getNumFrames());

		// a run past the last whole frame stops at it
		cropper.writeFile(out, 8, 5);
		// Only frames 8 and 9 exist from start 8, so 2 × 417 = 834 bytes are written, not five
		// frames.
		assertEquals(2 * Mp3Frames.FRAME_BYTES, out.length());
	}

	@Test
	public void aStartPastTheEndWritesNothing() throws Exception {
		AudioCropper cropper = AudioCropper.load(Mp3Frames.write(tmp.newFile("a.mp3"), Mp3Frames.frames(4)).getPath(), null);
		File out = tmp.newFile("cut.mp3");
		// With 4 frames, start 6 lies past the end, and the output file stays empty.
		cropper.writeFile(out, 6, 3);
		assertEquals(0, out.length());
	}

	@Test
	public void cancelReturnsNullAndAFileWithoutFramesFails() throws Exception {
		File f = Mp3Frames.write(tmp.newFile("a.mp3"), Mp3Frames.frames(4));
		final int[] calls = new int[1];
		assertNull(AudioCropper.load(f.getPath(), new AudioCropper.CropProgressCallback() {
			@Override
			public boolean reportProgress(double fraction) {
				calls[0]++;
				// Cancels as soon as a reported fraction reaches 0.5.
				return fraction < 0.5;
			}
		}));
		// Two calls means the first fraction was below 0.5 and the second was not, and that load
		// stopped right after the callback returned false.
		assertEquals(2, calls[0]);
		try {
			// 1000 bytes that hold no frame make load throw IOException instead of returning a
			// cropper with zero frames.
			AudioCropper.load(Mp3Frames.write(tmp.newFile("b.mp3"), new byte[1000]).getPath(), null);
			throw new AssertionError("no frames, no cropper");
		} catch (IOException expected) {
		}
	}
}
