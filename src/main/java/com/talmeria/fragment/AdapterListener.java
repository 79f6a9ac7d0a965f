package com.talmeria.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmeria.adapter.LocalRingAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.Music;

/**
 * Styles each bound local ring row: colours the title of the ring that is playing and points the
 * expand arrow up on the open row. The adapter calls only onItemBound.
 */
class AdapterListener implements LocalRingAdapter.LocalRingItemListener {
	final BaseRingListFragment2 fragment;

	AdapterListener(BaseRingListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position) {
	}

	@Override
	public void onItemBound(int position, View v) {
		ImageView tipIcon = (ImageView) v.findViewById(R.id.item_tip_icon);
		TextView tname = (TextView) v.findViewById(R.id.tname);
		// Every row is taken as a ring row with a title; there is no ad-row check here.
		Music ring = (Music) fragment.rings.get(position);
		// Unlike the song list, every bound title is recoloured, so a recycled row never keeps a
		// stale colour.
		if (fragment.application.peekMediaPlayer() != null
				&& (fragment.application.peekMediaPlayer().isPlaying() || fragment.playing)
				&& ring.id.equals(fragment.application.player.getMusicId(fragment.context))) {
			tname.setTextColor(fragment.context.getResources().getColor(R.color.tab_select_color));
		} else {
			tname.setTextColor(fragment.context.getResources().getColor(R.color.album_title_text));
		}
		// The open row's ring id is the key in imageViewMap, so a recycled view gets the right
		// arrow.
		if (tipIcon != null) {
			tipIcon.setImageResource(fragment.imageViewMap.containsKey(ring.id) ? R.drawable.list_item_tip_up
					: R.drawable.list_item_tip_down);
		}
	}

	@Override
	public void onItemPlay(int position) {
	}

	@Override
	public void onItemDownload(int position) {
	}

	@Override
	public void onItemShare(int position) {
	}
}
