package com.talmeria.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.model.Music;

import java.util.ArrayList;

/**
 * Tapping a ring plays it from this list and marks it as the playing row.
 */
class RingListItemClickListener implements AdapterView.OnItemClickListener {
	final AbstractRingListFragment fragment;

	RingListItemClickListener(AbstractRingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows come before the rings in the list's positions.
		int index = position - fragment.listView.getHeaderViewsCount();
		if (index < 0 || index >= fragment.rings.size()) {
			return;
		}
		Music ring = (Music) fragment.rings.get(index);
		TalmeRiaApplication app = TalmeRiaApplication.getInstance();
		app.setRingList(new ArrayList<Music>(fragment.rings));
		app.player.saveMusicId(fragment.context, ring.id);
		fragment.extraParams.clear();
		fragment.extraParams.put("musicId", ring.id);
		Music.current = ring;
		fragment.jumpToPosition(ring, index);
		fragment.adapter.notifyDataSetChanged();
	}
}
