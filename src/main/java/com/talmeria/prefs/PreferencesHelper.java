package com.talmeria.prefs;

import android.content.SharedPreferences;

/**
 * The crop editor's own preferences (its activity preferences, which also count the saved crops
 * under "success_count").
 */
public class PreferencesHelper {
	private final SharedPreferences preferences;

	private PreferencesHelper(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	/**
	 * Keeps the given preferences. Each call makes a new helper.
	 */
	public static PreferencesHelper load(SharedPreferences preferences) {
		return new PreferencesHelper(preferences);
	}
}
