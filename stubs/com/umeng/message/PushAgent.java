// Stand-in for the Umeng push SDK's PushAgent: no push service here, so no alias is ever held.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	/**
	 * Empty, unlike Umeng's push registration.
	 */
	public void enable() {
	}

	/** No alias was ever registered, so there is none to remove. */
	public boolean removeAlias(String alias, String type) {
		return false;
	}
}
