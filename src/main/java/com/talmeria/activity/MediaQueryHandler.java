package com.talmeria.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Shows the title and artist of an audio opened from outside (content:// or file://) on the
 * player; a query that finds no row leaves the views as they are.
 */
class MediaQueryHandler extends AsyncQueryHandler {
	final PlayerActivity activity;

	MediaQueryHandler(PlayerActivity activity, ContentResolver resolver) {
		super(resolver);
		this.activity = activity;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// A query that could not run gives null, so there is nothing to close.
		if (cursor == null) {
			return;
		}
		if (cursor.moveToFirst()) {
			int title = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
			int artist = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
			// getColumnIndex gives -1 when the column is not in the cursor.
			if (title >= 0) {
				activity.songNameView.setText(cursor.getString(title));
			}
			if (artist >= 0) {
				activity.singerNameView.setText(cursor.getString(artist));
			}
		}
		// Closed whether or not a row was found.
		cursor.close();
	}
}
