/*
 * Shows a short toast through the lyric fragment's context each time the lyric view reports a
 * click.
 */
package com.talmeria.fragment;

import android.widget.Toast;

import com.talmeria.lrcview.LrcView;

final class LyricClickListener implements LrcView.LrcClickListener {
	private final LyricFragment fragment;

	LyricClickListener(LyricFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLyricClick() {
		Toast.makeText(fragment.context, "歌词被点击啦", Toast.LENGTH_SHORT)
				.show();
	}
}
