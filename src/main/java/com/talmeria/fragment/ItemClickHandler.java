/*
 * Dispatches taps on a list row's buttons by view id. Set ring goes to playOrDownload with
 * SetRingCallback5, crop to stopOrPlay with CropCallback5, download to downloadRing with
 * DownloadCallback4, like to toggleLike, and share builds ShareData and opens the share popup.
 * Each callback runs only after the ring's file is downloaded, except that set ring and crop act
 * at once when the file already exists.
 */
package com.talmeria.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.synoro.libary.media.BitmapUtil;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.model.ShareData;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.util.AppConstants;

import java.io.File;

class ItemClickHandler implements LoadMoreListView.OnItemButtonClickListener {
	final BaseRingListFragment3 fragment;

	ItemClickHandler(BaseRingListFragment3 fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemButtonClick(View parent, View view, int position) {
		// position indexes fragment.items directly, so the list rows must be in the same order as
		// items.
		final Music ring = (Music) fragment.items.get(position);
		// The share text is set to the local file path before every action, not only before share.
		ring.setShareText(fragment.getLocalPath(ring));
		switch (view.getId()) {
		case R.id.ring_item_setring:
			com.umeng.a.f.b(fragment.context, AppConstants.ActionEvent.playOnline_Set.name());
			fragment.playOrDownload(ring, new SetRingCallback5(this));
			break;

		case R.id.ring_item_crop:
			fragment.stopOrPlay(ring, new CropCallback5(this));
			break;

		case R.id.ring_item_download:
			fragment.downloadRing(ring, new DownloadCallback4(this));
			break;

		case R.id.ring_item_like:
			fragment.toggleLike((TextView) parent.findViewById(R.id.ring_item_like), ring, position);
			break;

		case R.id.ring_item_share:
			// Album art is read from the cache directory under the cover key; the bitmap is
			// passed to the share popup.
			File albumArt = new File(fragment.getMainActivity().getCacheDir(), ring.cover.imageKey);
			// The cover bitmap is read from the cache directory under the cover's imageKey and
			// passed to the popup with ShareData.
			Bitmap bm = BitmapUtil.decodeFileSafely(fragment.getActivity(), albumArt);
			ShareData shareObj = ShareData.fromMusic(ring);
			fragment.getMainActivity().showSharePopup(fragment.getActivity(), shareObj, bm, fragment.getMainActivity().findViewById(R.id.main), fragment.getMainActivity().findViewById(R.id.share_bg));
			break;
		}
	}
}
