// Stand-in for the Umeng analytics SDK's agent (obfuscated name com.umeng.a.f): records nothing.
package com.umeng.a;

import android.content.Context;

/**
 * Empty methods; Umeng records these.
 */
public class f {

	/** Page start. */
	public static void a(String page) {
	}

	/** Page end. */
	public static void b(String page) {
	}

	/** Session pause. */
	public static void a(Context context) {
	}

	/** Session resume. */
	public static void b(Context context) {
	}

	/** Event. */
	public static void b(Context context, String event) {
	}

	/** Error report. */
	public static void a(Context context, String error) {
	}
}
