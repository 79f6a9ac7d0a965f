package com.talmeria.audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test data: MPEG-1 Layer III mono frames at 128 kbps and 44.1 kHz (417 bytes, 1152 samples). */
public class Mp3Frames {
	/**
	 * 144 × 128000 / 44100 = 417.96, cut to 417 with the padding bit clear.
	 */
	public static final int FRAME_BYTES = 417;

	/** count frames, the i-th with global_gain i, each header followed by its side information. */
	public static byte[] frames(int count) {
		byte[] b = new byte[count * FRAME_BYTES];
		for (int i = 0; i < count; i++) {
			int p = i * FRAME_BYTES;
			b[p] = (byte) 0xff;
			b[p + 1] = (byte) 0xfb;
			// 0x90 holds bitrate index 9 (128 kbps), rate index 0 (44.1 kHz) and no padding. 0xc0
			// is channel mode 3, mono.
			b[p + 2] = (byte) 0x90;
			b[p + 3] = (byte) 0xc0;
			// global_gain of granule 0 sits at bits 39..46 of the mono side information
			int gain = i & 0xff;
			// p + 4 skips the 4-byte header, which has no CRC. Bit 39 is the low bit of side byte
			// 4; bits 40..46 are the top seven bits of byte 5.
			b[p + 4 + 4] = (byte) (gain >> 7);
			b[p + 4 + 5] = (byte) ((gain & 0x7f) << 1);
		}
		return b;
	}

	public static File write(File file, byte[]... parts) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		for (byte[] part : parts) {
			out.write(part);
		}
		out.close();
		return file;
	}
}
