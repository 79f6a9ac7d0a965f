/*
 * Routes taps on a ring row's buttons by the id of the button's parent view: crop, set-ring and
 * download first go through the fragment's editOrDownload, playOrDownload or downloadRingtone with
 * a callback for the follow-up step, like goes to toggleLike, and share opens the share popup.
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

import java.io.File;

class RingItemChildClickListener implements LoadMoreListView.OnItemButtonClickListener {
	final SearchHomeFragment fragment;
	
	RingItemChildClickListener(SearchHomeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemButtonClick(View v, View parent, int position) {
		// The position indexes the fragment's items directly, and the row there must be a Music or
		// the cast fails.
		Music item = (Music) this.fragment.items.get(position);
		// The share text is set before the switch, so every branch sees it.
		item.setShareText(this.fragment.buildLocalPath(item));
		switch (parent.getId()) {
		case R.id.ring_item_crop:
			this.fragment.editOrDownload(item, new RingItemCropListener(this));
			break;
		case R.id.ring_item_setring:
			this.fragment.playOrDownload(item, new RingItemSetRingListener(this));
			break;
		case R.id.ring_item_download:
			this.fragment.downloadRingtone(item, new RingItemDownloadListener(this));
			break;
		case R.id.ring_item_like:
			// The like label is looked up under v, not under parent.
			this.fragment.toggleLike((TextView)v.findViewById(R.id.ring_item_like), item, position);
			break;
		case R.id.ring_item_share:
			// The share image comes from the cached cover file named after item.cover.imageKey.
			File cover = new File(this.fragment.getMainActivity().getCacheDir(), item.cover.imageKey);
			Bitmap bmp = BitmapUtil.decodeFileSafely(this.fragment.getHostActivity(), cover);
			ShareData share = ShareData.fromMusic(item);
			this.fragment.getMainActivity().showSharePopup(this.fragment.getHostActivity(), share, bmp, this.fragment.getMainActivity().findViewById(R.id.main), this.fragment.getMainActivity().findViewById(R.id.share_bg));
			
			break;

		default:
			break;

		}
		
	}

}
