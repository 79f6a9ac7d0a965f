/*
 * Serves one audio table from an in-memory SQLite database through the ContentProvider calls.
 * onCreate fills the static db field, and rows() and every query, insert, update and delete use
 * it, so onCreate must run before any of them. A uri whose last path segment is all digits names
 * one row: where() adds an _id=? condition and args() puts the id first among the bound values.
 */
package com.talmeria.util;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the media store of a device where the app keeps legacy storage: one table of
 * audio rows, kept with the file path they are given; a uri that ends in an id names its row.
 */
public class MediaRows extends ContentProvider {
	/**
	 * Static so that rows() can read it without a provider instance. Each onCreate replaces it
	 * with a new, empty database.
	 */
	private static SQLiteDatabase db;

	/** The rows, in the order they were inserted. */
	public static List<ContentValues> rows() {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		// _id is AUTOINCREMENT, so ordering by it gives insertion order.
		Cursor cursor = db.query("audio", null, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			ContentValues row = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(cursor, row);
			rows.add(row);
		}
		cursor.close();
		return rows;
	}

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database that is lost when it is replaced or the process
		// ends.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, _size INTEGER,"
				+ " mime_type TEXT, artist TEXT, album TEXT, duration INTEGER, is_music INTEGER DEFAULT 0,"
				+ " is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0)");
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The new row id is appended to the given uri, so row 3 comes back as that uri with /3
		// added. SQLiteDatabase.insert returns -1 on failure, and that -1 is appended as well.
		return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("audio", where(uri, selection), args(uri, args));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return db.query("audio", projection, where(uri, selection), args(uri, args), null, null, order);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("audio", values, where(uri, selection), args(uri, args));
	}

	private static boolean isRow(Uri uri) {
		return TextUtils.isDigitsOnly(uri.getLastPathSegment());
	}

	private static String where(Uri uri, String selection) {
		if (!isRow(uri)) {
			return selection;
		}
		// The parentheses keep an OR in the caller's selection inside the id condition. For
		// example, "is_music=1 OR is_alarm=1" becomes "_id=? AND (is_music=1 OR is_alarm=1)".
		return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
	}

	private static String[] args(Uri uri, String[] args) {
		if (!isRow(uri)) {
			return args;
		}
		// The id goes first because it binds to the leading _id=?. For example, a uri ending in 7
		// with args ["1"] gives ["7", "1"], and null args give ["7"].
		List<String> all = new ArrayList<String>();
		all.add(uri.getLastPathSegment());
		for (int i = 0; args != null && i < args.length; i++) {
			all.add(args[i]);
		}
		return all.toArray(new String[0]);
	}
}
