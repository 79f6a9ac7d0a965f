/*
 * Handles the details fetched for a type 5 song: parses them, swaps them into the service's
 * playlist and restarts playback.
 */
package com.talmeria.player.service;

import com.synoro.libary.http.AsyncResponseHandler;
import com.talmeria.model.Music;

import org.apache.http.Header;

class SongUpdateCallback extends AsyncResponseHandler {
	final MediaPlayerService service;

	SongUpdateCallback(MediaPlayerService service) {
		this.service = service;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		super.onSuccess(statusCode, headers, response);
		try {
			Music bean = Music.parseMusic(response);
			// A null parse result ends here with no retry and no error broadcast.
			if (bean != null) {
				// Every entry with the same id is replaced, duplicates included.
				for (int index = 0; index < service.playlist.size(); index++) {
					if (service.playlist.get(index).id.equals(bean.id)) {
						service.playlist.set(index, bean);
					}

				}
				service.startPlayback();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
