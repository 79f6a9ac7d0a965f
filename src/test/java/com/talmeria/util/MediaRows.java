package com.talmeria.util;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the media store of a device where the app keeps legacy storage: rows are
 * kept with the file path they are given, and read back by column.
 */
public class MediaRows extends ContentProvider {
	public static final List<ContentValues> rows = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		rows.clear();
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		rows.add(new ContentValues(values));
		return ContentUris.withAppendedId(uri, rows.size());
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int n = 0;
		for (int i = rows.size() - 1; i >= 0; i--) {
			if (args != null && args[0].equals(rows.get(i).getAsString(MediaStore.MediaColumns.DATA))) {
				rows.remove(i);
				n++;
			}
		}
		return n;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (int i = 0; i < rows.size(); i++) {
			Object[] row = new Object[projection.length];
			for (int c = 0; c < projection.length; c++) {
				row[c] = projection[c].equals(MediaStore.Audio.Media._ID) ? (Object) (i + 1) : rows.get(i).get(projection[c]);
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
