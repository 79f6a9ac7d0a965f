/*
 * Wraps the app's default SharedPreferences behind a lazily created singleton with typed read and
 * write helpers. Each call fetches the preferences again from the given Context and keeps no state
 * besides the instance. Every put opens an editor, sets one key and commits it synchronously
 * before returning.
 */
package com.synoro.libary.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
	private static PreferenceHelper instance = null;

	/**
	 * Double-checked locking: the outer null test skips the lock once the instance exists, and the
	 * inner test stops two threads that both saw null from creating two instances.
	 */
	public static PreferenceHelper getInstance() {
		if (instance == null) {
			synchronized (PreferenceHelper.class) {
				if (instance == null) {
					instance = new PreferenceHelper();
				}
			}
		}
		return instance;
	}

	private PreferenceHelper() {
	}

	public SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * A null key returns the default without touching preferences; getLong does the same, while
	 * the boolean and string readers pass null keys straight through.
	 */
	public int getInt(Context context, String key, int default_value) {
		return (key != null) ? PreferenceManager.getDefaultSharedPreferences(
				context).getInt(key, default_value) : default_value;
	}

	/**
	 * Follows the same null-key rule as getInt: a null key yields default_value without reading
	 * storage.
	 */
	public long getLong(Context context, String key, long default_value) {
		return (key != null) ? PreferenceManager.getDefaultSharedPreferences(
				context).getLong(key, default_value) : default_value;
	}

	public boolean getBoolean(Context context, String key, boolean default_value) {
		return PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean(key, default_value);
	}
	
	
	public String getString(Context context, String key, String default_value) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(key, default_value);
	}

	/**
	 * commit() writes to storage on the calling thread and its boolean result is not checked; the
	 * other put methods follow the same steps.
	 */
	public void putInt(Context context, String key, int value) {
		SharedPreferences mPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = mPref.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public void putLong(Context context, String key, long value) {
		SharedPreferences mPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = mPref.edit();
		edit.putLong(key, value);
		edit.commit();
	}

	public void putString(Context context, String key, String value) {
		SharedPreferences mPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = mPref.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public void putBoolean(Context context, String key, boolean value) {
		SharedPreferences mPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = mPref.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
}
