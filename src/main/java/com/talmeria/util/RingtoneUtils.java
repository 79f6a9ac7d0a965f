package com.talmeria.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.talmeria.ku.R;

import java.io.File;

/**
 * Registers ring files in the media store and sets them as the default ringtone, notification
 * or alarm sound. Durations are in milliseconds unless a name says seconds.
 */
public class RingtoneUtils {

	/** Registers the file as music; the title defaults to the file name. */
	public static Uri saveToMediaStore(Context context, String path, int durationSeconds, String title) {
		return insert(context, path, durationSeconds * 1000L, title, MediaStore.Audio.Media.IS_MUSIC);
	}

	public static void setAsRingtone(Context context, String path, long duration) {
		setDefault(context, path, duration, MediaStore.Audio.Media.IS_RINGTONE, RingtoneManager.TYPE_RINGTONE,
				context.getString(R.string.default_ringtone_success_message));
	}

	public static void setAsNotification(Context context, String path, long duration) {
		setDefault(context, path, duration, MediaStore.Audio.Media.IS_NOTIFICATION,
				RingtoneManager.TYPE_NOTIFICATION, context.getString(R.string.default_notification_success_message));
	}

	public static void setAsAlarm(Context context, String path, long duration) {
		setDefault(context, path, duration, MediaStore.Audio.Media.IS_ALARM, RingtoneManager.TYPE_ALARM,
				"闹钟铃声设置成功");
	}

	/** Removes the file and its media store entry. */
	public static void deleteRingtone(Context context, String path) {
		deleteEntries(context, path);
		new File(path).delete();
	}

	private static void setDefault(Context context, String path, long duration, String flag, int type,
			String message) {
		Uri uri = insert(context, path, duration, null, flag);
		RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** Replaces any entry for the path with one marked by the given flag column. */
	private static Uri insert(Context context, String path, long duration, String title, String flag) {
		File file = new File(path);
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, path);
		values.put(MediaStore.MediaColumns.TITLE, title != null ? title : dot > 0 ? name.substring(0, dot) : name);
		values.put(MediaStore.MediaColumns.SIZE, file.length());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
		values.put(MediaStore.Audio.Media.DURATION, duration);
		values.put(flag, true);
		deleteEntries(context, path);
		return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
	}

	/** Removes the entries for the path one by one, by their ids. */
	private static void deleteEntries(Context context, String path) {
		Uri table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(table, new String[] { MediaStore.MediaColumns._ID },
				MediaStore.MediaColumns.DATA + "=?", new String[] { path }, null);
		while (cursor != null && cursor.moveToNext()) {
			context.getContentResolver().delete(ContentUris.withAppendedId(table, cursor.getLong(0)), null, null);
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
