package com.talmeria.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.synoro.libary.util.FileUtils;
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
		removeEntries(context, path);
		new File(path).delete();
	}

	/**
	 * Removes the media store rows of the file: found by its path or, from Android 10 on, where the
	 * store keeps its own copy of the file, by its name.
	 */
	private static void removeEntries(Context context, String path) {
		ContentResolver resolver = context.getContentResolver();
		Uri table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		boolean ownCopy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
		Cursor cursor = resolver.query(table, new String[] { MediaStore.MediaColumns._ID },
				(ownCopy ? MediaStore.MediaColumns.DISPLAY_NAME : MediaStore.MediaColumns.DATA) + "=?",
				new String[] { ownCopy ? new File(path).getName() : path }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				resolver.delete(ContentUris.withAppendedId(table, cursor.getLong(0)), null, null);
			}
			cursor.close();
		}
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
		values.put(MediaStore.MediaColumns.TITLE, title != null ? title : dot > 0 ? name.substring(0, dot) : name);
		values.put(MediaStore.MediaColumns.SIZE, file.length());
		// The type follows the name, as the media store names its copy after the type.
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
		values.put(MediaStore.MediaColumns.MIME_TYPE, type != null ? type : "audio/mpeg");
		values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
		values.put(MediaStore.Audio.Media.DURATION, duration);
		values.put(flag, true);
		Uri table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		removeEntries(context, path);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			values.put(MediaStore.MediaColumns.DATA, path);
			return context.getContentResolver().insert(table, values);
		}
		// From Android 10 on the store names its own file, in the folder of the sound's kind, and
		// the ring's bytes are written into it.
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, flag.equals(MediaStore.Audio.Media.IS_RINGTONE)
				? Environment.DIRECTORY_RINGTONES : flag.equals(MediaStore.Audio.Media.IS_NOTIFICATION)
				? Environment.DIRECTORY_NOTIFICATIONS : flag.equals(MediaStore.Audio.Media.IS_ALARM)
				? Environment.DIRECTORY_ALARMS : Environment.DIRECTORY_MUSIC);
		Uri uri = context.getContentResolver().insert(table, values);
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				File copy = new File(cursor.getString(0));
				copy.getParentFile().mkdirs();
				FileUtils.copyFile(file, copy);
			}
			cursor.close();
		}
		return uri;
	}
}
