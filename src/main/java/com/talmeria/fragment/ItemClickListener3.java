/*
 * Dispatches taps on the buttons inside a search result row by view id. Crop, set-ring and
 * download go to the owning fragment together with a callback object that holds this listener.
 * Like toggles the row's like label, and share decodes a cached cover bitmap, builds ShareData
 * from the ring and opens the activity's share popup.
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

class ItemClickListener3 implements LoadMoreListView.OnItemButtonClickListener{

	final SearchResultFragment owner;
	ItemClickListener3(SearchResultFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onItemButtonClick(View parentView, View v, int position) {
		// position is used as an index into owner.results, and the cast requires that entry to be
		// a Music.
		Music current = (Music) owner.results.get(position);
		// The share text is set from the ring's local path before the switch, so every branch sees
		// it.
		current.setShareText(owner.getRingPath(current));
		
		switch (v.getId()) {
		case R.id.ring_item_crop:
			owner.editOrDownload(current, new CropCallback4(ItemClickListener3.this));
			break;
		case R.id.ring_item_setring:
			owner.playOrDownload(current, new SetRingCallback4(ItemClickListener3.this));
			break;
		case R.id.ring_item_download:
			owner.downloadRing(current, new DownloadCallback3(ItemClickListener3.this));
			break;
		case R.id.ring_item_like:
			// The like TextView is looked up in the row view rather than in v, and the position is
			// passed along with it.
			owner.toggleLike((TextView)parentView.findViewById(R.id.ring_item_like), current, position);
			break;
		case R.id.ring_item_share:
			// The share image comes from a cover file in the cache directory, named after the
			// cover's imageKey; current.cover must be non-null.
			File file = new File(owner.getMainActivity().getCacheDir(), current.cover.imageKey);
			// The decoded bitmap goes to the popup together with the activity's main and share_bg
			// views.
			Bitmap b = BitmapUtil.decodeFileSafely(owner.getActivity(), file);
			ShareData shareData = ShareData.fromMusic(current);
			owner.getMainActivity().showSharePopup(owner.getActivity(), shareData, b,
					owner.getMainActivity().findViewById(R.id.main),
					owner.getMainActivity().findViewById(R.id.share_bg));
			break;
		default:
			break;
		}
	}

}
