package com.talmeria.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmeria.adapter.UserRingAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.Music;

/**
 * Styles each bound ring row: colours the title of the ring that is playing and points the
 * expand arrow up on the open row. The adapter calls only onItemBound.
 */
class RingStopListener implements UserRingAdapter.RingActionListener {
	final BaseRingListFragment3 fragment;

	RingStopListener(BaseRingListFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position) {
	}

	@Override
	public void onItemBound(int position, View v) {
		ImageView tipIcon = (ImageView) v.findViewById(R.id.item_tip_icon);
		TextView tname = (TextView) v.findViewById(R.id.tname);
		// Ad rows have no title; only ring rows are styled.
		if (tname == null) {
			return;
		}
		Music ring = (Music) fragment.items.get(position);
		// When nothing plays, the title colour is left as is, so a recycled row keeps its old
		// colour.
		if (fragment.app.peekMediaPlayer() != null
				&& (fragment.app.peekMediaPlayer().isPlaying() || fragment.playing)) {
			if (ring.id.equals(fragment.app.player.getMusicId(fragment.context))) {
				tname.setTextColor(fragment.context.getResources().getColor(R.color.tab_select_color));
			} else {
				tname.setTextColor(fragment.context.getResources().getColor(R.color.album_title_text));
			}
		}
		if (tipIcon != null) {
			// The open row's ring id is the key in imageCache, so a recycled view gets the right
			// arrow.
			tipIcon.setImageResource(fragment.imageCache.containsKey(ring.id) ? R.drawable.list_item_tip_up
					: R.drawable.list_item_tip_down);
		}
	}

	@Override
	public void onItemLike(int position) {
	}

	@Override
	public void onItemShare(int position) {
	}

	@Override
	public void onItemPlay(int position) {
	}
}
