/*
 * Holds a process-wide logging on/off flag, off by default.
 */
package com.synoro.libary.media;

public class LogSwitch {

	private static boolean enabled = false;

	public static boolean getEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean paramEnabled) {
		enabled = paramEnabled;
	}

}
