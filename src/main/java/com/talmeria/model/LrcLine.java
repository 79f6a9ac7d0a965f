package com.talmeria.model;

import java.io.Serializable;

/**
 * One timed line of lyrics: the time it starts, in milliseconds, and its text.
 */
public class LrcLine implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Milliseconds. LrcView casts this to int when it reports a seek.
	 */
	public long startTime;
	public String text;

	public LrcLine(long startTime, String text) {
		this.startTime = startTime;
		this.text = text;
	}
}
