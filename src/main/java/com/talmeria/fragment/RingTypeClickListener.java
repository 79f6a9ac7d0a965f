/*
 * Handles a tap in the ringtone type picker: the tapped row gets the pressed marker, every other
 * row the normal one, and the tapped index is stored in the fragment's selectedType, which the
 * confirm button reads when the ring is set.
 */
package com.talmeria.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.talmeria.ku.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RingTypeClickListener implements AdapterView.OnItemClickListener {
	final List list;
	final int[] ids;
	final String[] str;
	final ListView listView;
	final SimpleAdapter adapter;
	final BaseSongListFragment fragment;

	RingTypeClickListener(BaseSongListFragment fragment, List list, int[] id, String[] str, ListView listView, SimpleAdapter adapter) {
		this.fragment = fragment;
		this.list = list;
		this.ids = id;
		this.str = str;
		this.listView = listView;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		list.clear();
		// ids is changed in place, so its owner sees the new markers too; with three types,
		// tapping position 1 gives normal, pressed, normal.
		for (int i = 0; i < ids.length; i++) {
			ids[i] = i == position ? R.drawable.select_pressed : R.drawable.select_normal;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("SET_INFO", str[i]);
			map.put("IDS", ids[i]);
			list.add(map);
		}
		// Setting the adapter again makes the list view rebind its rows to the rebuilt maps.
		listView.setAdapter(adapter);
		fragment.selectedType = position;
	}
}
