/*
 * Builds the ring list off the main thread, from a media store query when no directory is given or
 * from a plain directory listing otherwise, and gives every row the same fields through one
 * helper.
 */
package com.talmeria.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.talmeria.model.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the local rings: with an empty directory the music the media store knows, otherwise the
 * audio files in that directory. Each ring's file path is its share text, as the lists read it.
 */
public class RingLoader extends AsyncTaskLoader<List<Music>> {
	private final String dir;

	public RingLoader(Context context, String dir) {
		super(context);
		this.dir = dir;
	}

	@Override
	protected void onStartLoading() {
		// Each start forces a new load, since no earlier result is kept to deliver instead.
		forceLoad();
	}

	@Override
	public List<Music> loadInBackground() {
		List<Music> rings = new ArrayList<Music>();
		if (TextUtils.isEmpty(dir)) {
			// Only rows flagged as music are returned, sorted by title; the column order here is
			// the index order read below.
			Cursor cursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
							MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA },
					MediaStore.Audio.Media.IS_MUSIC + "!=0", null, MediaStore.Audio.Media.TITLE);
			// A null cursor leaves the list empty.
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// The store gives duration in milliseconds and rings keep seconds, so 185400
					// becomes 185.
					rings.add(ring(cursor.getString(0), cursor.getString(1), cursor.getString(2),
							cursor.getInt(3) / 1000, cursor.getString(4)));
				}
				cursor.close();
			}
		} else {
			// listFiles gives null when the path is missing or is not a directory, which also
			// yields an empty list.
			File[] files = new File(dir).listFiles();
			if (files != null) {
				for (File file : files) {
					String name = file.getName();
					int dot = name.lastIndexOf('.');
					// Subdirectories are skipped, as are names with no dot or only a leading one,
					// such as ".nomedia"; "song.mp3" becomes "song", and the absolute path serves
					// as the id.
					if (file.isFile() && dot > 0) {
						rings.add(ring(file.getAbsolutePath(), name.substring(0, dot), "", 0, file.getAbsolutePath()));
					}
				}
			}
		}
		return rings;
	}

	private static Music ring(String id, String name, String artist, int duration, String path) {
		Music ring = new Music();
		ring.id = id;
		ring.name = name;
		ring.artist = artist;
		ring.duration = duration;
		ring.sourceUrl = path;
		ring.setShareText(path);
		return ring;
	}
}
