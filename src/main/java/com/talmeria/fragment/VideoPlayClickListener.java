/*
 * Starts VideoPlayerActivity with the album's videoUrl; loadData attaches it only when that URL is
 * non-empty.
 */
package com.talmeria.fragment;

import android.view.View;

import com.talmeria.activity.VideoPlayerActivity;

class VideoPlayClickListener implements View.OnClickListener {

	private final AlbumDetailFragment fragment;

	VideoPlayClickListener(AlbumDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		VideoPlayerActivity.start(fragment.getMainActivity(), fragment.album.videoUrl);
	}

}
