/*
 * Shares the album: decodes the cover from the cache file named by its imageKey, the same file the
 * header's image request is given, builds ShareData from the album, and shows the share popup over
 * the main and share_bg views.
 */
package com.talmeria.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.synoro.libary.media.BitmapUtil;
import com.talmeria.ku.R;
import com.talmeria.model.ShareData;

import java.io.File;

class ShareClickListener implements View.OnClickListener {
	private final AlbumDetailFragment fragment;

	ShareClickListener(AlbumDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		File coverFile = new File(fragment.getMainActivity().getCacheDir(), fragment.album.cover.imageKey);
		
		Bitmap bmp = BitmapUtil.decodeFileSafely(this.fragment.context, coverFile);

		ShareData shareData = ShareData.fromPeriodical(fragment.album);

		fragment.getMainActivity().showSharePopup(fragment.getMainActivity(), shareData,
				bmp, fragment.getMainActivity().findViewById(R.id.main), fragment
						.getMainActivity().findViewById(R.id.share_bg));
	}
}
