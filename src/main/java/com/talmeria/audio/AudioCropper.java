package com.talmeria.audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads an MP3 file frame by frame without decoding it: where each frame starts, how long it is
 * and a gain for the waveform, taken from the side information. A run of frames can be written
 * out unchanged as a shorter MP3. Frame indexes count from 0; a selection is [start, start + n).
 */
public class AudioCropper {

	/** Told the fraction (0 to 1) of the file read so far; returning false stops loading. */
	public interface CropProgressCallback {
		boolean reportProgress(double fractionComplete);
	}

	private static final int[] BITRATES_V1 = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0 };
	private static final int[] BITRATES_V2 = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0 };
	private static final int[] SAMPLE_RATES_V1 = { 44100, 48000, 32000 };

	private final File file;
	private int numFrames;
	private int[] frameOffsets;
	private int[] frameLens;
	private int[] frameGains;
	private int sampleRate;
	private int samplesPerFrame;

	private AudioCropper(File file) {
		this.file = file;
	}

	/**
	 * Loads the frames of the file at path. Returns null when the callback cancels; throws when the
	 * file can't be read or holds no MP3 frame.
	 */
	public static AudioCropper load(String path, CropProgressCallback callback) throws IOException {
		AudioCropper cropper = new AudioCropper(new File(path));
		return cropper.read(callback) ? cropper : null;
	}

	private boolean read(CropProgressCallback callback) throws IOException {
		byte[] data;
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			// The whole file is held in memory; frames are found by scanning this array.
			data = new byte[(int) in.length()];
			in.readFully(data);
		} finally {
			in.close();
		}
		int size = data.length;
		int capacity = 64;
		frameOffsets = new int[capacity];
		frameLens = new int[capacity];
		frameGains = new int[capacity];
		int pos = skipId3(data);
		// Four bytes are the frame header that frameLength and mono read.
		while (pos + 4 <= size) {
			int len = frameLength(data, pos);
			// A frame counts when it is whole and the next one, if any, starts right after it;
			// anything else is junk and is skipped a byte at a time.
			if (len <= 0 || pos + len > size || (pos + len + 4 <= size && frameLength(data, pos + len) <= 0)) {
				// Moving one byte lets a sync word inside junk or a tag tail still be found.
				pos++;
				continue;
			}
			// Only a Xing/Info frame ahead of the first counted frame is skipped, and it never
			// gets an index.
			if (numFrames == 0 && isInfoFrame(data, pos)) {
				pos += len;
				continue;
			}
			// The three arrays always grow together, so one index addresses the same frame in
			// each.
			if (numFrames == capacity) {
				capacity *= 2;
				frameOffsets = copyOf(frameOffsets, capacity);
				frameLens = copyOf(frameLens, capacity);
				frameGains = copyOf(frameGains, capacity);
			}
			// Rate and frame size come from the first sound frame only; later frames are taken to
			// match.
			if (numFrames == 0) {
				int version = (data[pos + 1] >> 3) & 3;
				int rate = SAMPLE_RATES_V1[(data[pos + 2] >> 2) & 3];
				// Version 3 is MPEG-1, 2 is MPEG-2 (half rate), 0 is MPEG-2.5 (quarter rate); e.g.
				// index 0 in MPEG-2 gives 22050 Hz.
				sampleRate = version == 3 ? rate : version == 2 ? rate / 2 : rate / 4;
				// A Layer III frame holds 1152 samples in MPEG-1 and 576 in MPEG-2 and 2.5.
				samplesPerFrame = version == 3 ? 1152 : 576;
			}
			frameOffsets[numFrames] = pos;
			frameLens[numFrames] = len;
			frameGains[numFrames] = globalGain(data, pos);
			numFrames++;
			pos += len;
			// Progress is reported once per counted frame, as bytes read over file size.
			if (callback != null && !callback.reportProgress((double) pos / size)) {
				return false;
			}
		}
		if (numFrames == 0) {
			throw new IOException("No MP3 frames in " + file);
		}
		return true;
	}

	private static int[] copyOf(int[] a, int n) {
		int[] b = new int[n];
		System.arraycopy(a, 0, b, 0, Math.min(a.length, n));
		return b;
	}

	/** Skips an ID3v2 tag at the start: "ID3", version, flags and a 28-bit size. */
	private static int skipId3(byte[] d) {
		if (d.length >= 10 && d[0] == 'I' && d[1] == 'D' && d[2] == '3') {
			// Each size byte carries 7 bits; e.g. 00 00 02 01 gives 2 << 7 | 1 = 257, so audio
			// starts at 267.
			int tagSize = ((d[6] & 0x7f) << 21) | ((d[7] & 0x7f) << 14) | ((d[8] & 0x7f) << 7) | (d[9] & 0x7f);
			// The footer flag adds a second 10-byte block; a size past the file end is clamped to
			// it.
			return Math.min(d.length, 10 + tagSize + ((d[5] & 0x10) != 0 ? 10 : 0));
		}
		return 0;
	}

	/** Length in bytes of the Layer III frame whose header is at pos, or 0 when none is there. */
	private static int frameLength(byte[] d, int pos) {
		int b1 = d[pos + 1] & 0xff;
		int b2 = d[pos + 2] & 0xff;
		int version = (b1 >> 3) & 3;
		// Needs the 11 sync bits, a version other than the reserved 1, and layer bits 01, which
		// mean Layer III.
		if ((d[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || ((b1 >> 1) & 3) != 1) {
			return 0;
		}
		// Index 0 (free format) and 15 give 0 and are rejected below, as is sample rate index 3.
		int bitrate = (version == 3 ? BITRATES_V1 : BITRATES_V2)[b2 >> 4];
		int rateIndex = (b2 >> 2) & 3;
		if (bitrate == 0 || rateIndex == 3) {
			return 0;
		}
		int rate = SAMPLE_RATES_V1[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
		int padding = (b2 >> 1) & 1;
		// E.g. MPEG-1, 128 kbps, 44100 Hz: 144 * 128000 / 44100 = 417, plus 1 if padded.
		return (version == 3 ? 144 : 72) * bitrate * 1000 / rate + padding;
	}

	private static boolean mono(byte[] d, int pos) {
		// Channel mode 3 is single channel.
		return ((d[pos + 3] & 0xff) >> 6) == 3;
	}

	private static int sideInfoStart(byte[] d, int pos) {
		// A clear protection bit means a 16-bit CRC follows the header and moves the side
		// information.
		return pos + ((d[pos + 1] & 1) == 0 ? 6 : 4);
	}

	/** The Xing/Info frame LAME puts first: it describes the whole file and isn't sound. */
	private static boolean isInfoFrame(byte[] d, int pos) {
		boolean v1 = ((d[pos + 1] >> 3) & 3) == 3;
		// The side information is 17 or 32 bytes in MPEG-1 and 9 or 17 in MPEG-2; the tag follows
		// it.
		int at = sideInfoStart(d, pos) + (v1 ? (mono(d, pos) ? 17 : 32) : (mono(d, pos) ? 9 : 17));
		if (at + 4 > d.length) {
			return false;
		}
		String tag = new String(d, at, 4);
		return tag.equals("Xing") || tag.equals("Info");
	}

	/** The larger global_gain of the first granule's channels, read from the side information. */
	private static int globalGain(byte[] d, int pos) {
		boolean v1 = ((d[pos + 1] >> 3) & 3) == 3;
		boolean mono = mono(d, pos);
		int start = sideInfoStart(d, pos) * 8;
		// main_data_begin and private bits, then (MPEG-1 only) scfsi, then per channel the granule
		// fields: part2_3_length (12) and big_values (9) come before global_gain (8).
		int bit = start + (v1 ? (mono ? 18 : 20) : (mono ? 9 : 10)) + 21;
		// Granule fields per channel span 59 bits in MPEG-1 and 63 in MPEG-2, where
		// scalefac_compress has 9 bits.
		int perChannel = v1 ? 59 : 63;
		int gain = readBits(d, bit, 8);
		if (!mono) {
			gain = Math.max(gain, readBits(d, bit + perChannel, 8));
		}
		return gain;
	}

	private static int readBits(byte[] d, int bit, int count) {
		int value = 0;
		for (int i = 0; i < count; i++, bit++) {
			int index = bit >> 3;
			// Bits past the end of the data read as 0, so a cut-off frame gives a gain instead of
			// an exception.
			int b = index < d.length ? d[index] & 0xff : 0;
			value = (value << 1) | ((b >> (7 - (bit & 7))) & 1);
		}
		return value;
	}

	public int getNumFrames() {
		return numFrames;
	}

	/**
	 * The array can be longer than getNumFrames(); entries past that count are 0.
	 */
	public int[] getFrameGains() {
		return frameGains;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getSamplesPerFrame() {
		return samplesPerFrame;
	}

	/** Byte offset of the frame in the file; the frame count gives the end of the last frame. */
	public int getFrameByteOffset(int frame) {
		// Indexes below 0 give the first frame; indexes at or past the count give the end of the
		// last frame.
		if (frame <= 0) {
			return frameOffsets[0];
		}
		if (frame >= numFrames) {
			return frameOffsets[numFrames - 1] + frameLens[numFrames - 1];
		}
		return frameOffsets[frame];
	}

	/** Writes numFrames frames from startFrame on into outFile, as far as the file has them. */
	public void writeFile(File outFile, int startFrame, int numFrames) throws IOException {
		int start = Math.max(0, startFrame);
		// When the clamped range is empty, the output file is still created, with no bytes.
		int end = Math.min(this.numFrames, startFrame + numFrames);
		RandomAccessFile in = new RandomAccessFile(file, "r");
		FileOutputStream out = new FileOutputStream(outFile);
		try {
			byte[] buffer = new byte[4096];
			for (int i = start; i < end; i++) {
				// The buffer only grows, so it fits the largest frame copied so far.
				if (frameLens[i] > buffer.length) {
					buffer = new byte[frameLens[i]];
				}
				in.seek(frameOffsets[i]);
				in.readFully(buffer, 0, frameLens[i]);
				out.write(buffer, 0, frameLens[i]);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
