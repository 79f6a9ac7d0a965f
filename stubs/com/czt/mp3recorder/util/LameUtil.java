package com.czt.mp3recorder.util;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

/**
 * Stand-in for the mp3recorder JNI wrapper around the native libmp3lame: the same static calls,
 * handed to jump3r, a pure-Java port of LAME. One encoder at a time, as with the native library.
 */
public class LameUtil {
	private static Lame lame;
	private static LameGlobalFlags gfp;

	public static void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate,
			int quality) {
		Lame l = new Lame();
		GainAnalysis ga = new GainAnalysis();
		BitStream bs = new BitStream();
		Presets p = new Presets();
		QuantizePVT qupvt = new QuantizePVT();
		Quantize qu = new Quantize();
		VBRTag vbr = new VBRTag();
		Version ver = new Version();
		ID3Tag id3 = new ID3Tag();
		Reservoir rv = new Reservoir();
		Takehiro tak = new Takehiro();
		MPGLib mpg = new MPGLib();
		Interface intf = new Interface();
		Common common = new Common();
		l.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
		bs.setModules(ga, mpg, ver, vbr);
		id3.setModules(bs, ver);
		p.setModules(l);
		qu.setModules(bs, rv, qupvt, tak);
		qupvt.setModules(tak, rv, l.enc.psy);
		rv.setModules(bs);
		tak.setModules(qupvt);
		vbr.setModules(l, bs, ver);
		mpg.setModules(intf, common);
		intf.setModules(vbr, common);

		LameGlobalFlags flags = l.lame_init();
		flags.in_samplerate = inSamplerate;
		flags.num_channels = outChannel;
		flags.out_samplerate = outSamplerate;
		flags.brate = outBitrate;
		flags.quality = quality;
		if (outChannel == 1) {
			flags.mode = MPEGMode.MONO;
		}
		id3.id3tag_init(flags);
		flags.write_id3tag_automatic = false;
		// Nothing seeks back to fill in a VBR/Info tag frame, so none is reserved.
		flags.bWriteVbrTag = false;
		if (l.lame_init_params(flags) < 0) {
			throw new IllegalArgumentException("parameters not supported by LAME");
		}
		lame = l;
		gfp = flags;
	}

	/**
	 * @return the number of MP3 bytes written to mp3buf
	 */
	public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
		int[] left = new int[samples];
		int[] right = new int[samples];
		for (int i = 0; i < samples; i++) {
			// LAME's int input is full scale 32-bit.
			left[i] = bufferLeft[i] << 16;
			right[i] = bufferRight[i] << 16;
		}
		return lame.lame_encode_buffer_int(gfp, left, right, samples, mp3buf, 0, mp3buf.length);
	}

	public static int flush(byte[] mp3buf) {
		return lame.lame_encode_flush(gfp, mp3buf, 0, mp3buf.length);
	}

	public static void close() {
		lame.lame_close(gfp);
	}
}
