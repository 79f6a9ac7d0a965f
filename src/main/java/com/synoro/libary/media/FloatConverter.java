package com.synoro.libary.media;

public class FloatConverter {

	// Rounds to the nearest integer via 8.24 fixed point.
	public static int scaleToInt(float alpha) {
		return (int)(((long)(16777216f * alpha) + 8388608L) >> 24);
	}
	
}
