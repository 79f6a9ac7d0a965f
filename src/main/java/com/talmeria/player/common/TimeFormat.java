/*
 * Static helpers that turn a millisecond count into an mm:ss label and test strings for blank or
 * integer content.
 */
package com.talmeria.player.common;

public class TimeFormat { 
	/**
	 * @param millis
	 * @return including minutes and seconds.
	 */
	public static String formatMillis(int millis) {
		int minutes = 0;
		int seconds = 0;
		String strMin = null;
		String strSec = null;
		String lrcTime = null;

		// Minutes are padded to two digits only below 10, and seconds always get two: 125000 ms
		// gives 2 and 5, so 02:05; 754000 ms gives 12:34.
		minutes = millis / 1000 / 60;
		seconds = (millis - minutes * 1000 * 60) / 1000;
		strMin = minutes < 10 ? "0" + minutes : minutes + "";
		strSec = seconds + "";
		if (seconds < 10) {
			lrcTime = strMin + ":0" + strSec;
		} else {
			lrcTime = strMin + ":" + strSec;
		}
		return lrcTime;
	}

	/**
	 * @param strMillis
	 *            milliseconds, string format.
	 * @return including minutes and seconds.
	 */
	public static String formatMillisString(String strMillis) {
		int millis = 0;
		int minutes = 0;
		int seconds = 0;
		String strMin = null;
		String strSec = null;
		String lrcTime = null;
		try {
			// Any text that is not an int, null included, is caught and shown as 00:00.
			millis = Integer.parseInt(strMillis);
			minutes = millis / 1000 / 60;
			seconds = (millis - minutes * 1000 * 60) / 1000;
			strMin = minutes < 10 ? "0" + minutes : minutes + "";
			strSec = seconds + "";
			if (seconds < 10) {
				lrcTime = strMin + ":0" + strSec;
			} else {
				lrcTime = strMin + ":" + strSec;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			lrcTime = "00:00";
		}
		return lrcTime;
	}

	public static boolean isBlank(String str) {
		int strLen;
		// Null or empty counts as blank; otherwise only space, tab, CR and LF count as blank
		// characters.
		if (str == null || (strLen = str.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			char ch = str.charAt(i);
			if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
				return false;
			}
		}
		return true;
	}

	public static boolean isInteger(String str) {
		try {
			Integer.parseInt(str);
		} catch (NumberFormatException nfe) {
			// A failure prints a stack trace before returning false, so each non-numeric input
			// logs one trace.
			nfe.printStackTrace();
			return false;
		}
		return true;
	}
}
