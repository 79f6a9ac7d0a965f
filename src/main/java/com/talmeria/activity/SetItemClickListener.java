/*
 * Single-choice list handler. Each click rebuilds lyricsList from names, marking the clicked row
 * select_pressed and every other row select_normal, then reattaches the adapter and records the
 * clicked position in the activity's markIndex. For example, clicking position 1 in three rows
 * gives normal, pressed, normal and a markIndex of 1.
 */
package com.talmeria.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.talmeria.ku.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SetItemClickListener implements AdapterView.OnItemClickListener {

    final RingLrcCropActivity activity;
    final List lyricsList;
    final int[] selected;
    final String[] names;
    final ListView listView;
    final SimpleAdapter adapter;

    SetItemClickListener(RingLrcCropActivity ownerActivity, List lrcList,
                         int[] sel, String[] nms, ListView lv, SimpleAdapter ad) {
        activity = ownerActivity;
        lyricsList = lrcList;
        selected = sel;
        names = nms;
        listView = lv;
        adapter = ad;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list is cleared and refilled in place with one map per entry of selected, so names
        // must be at least as long as selected or names[i] throws.
        lyricsList.clear();
        for (int i = 0; i < selected.length; i++) {
            if (i == position)
                selected[i] = R.drawable.select_pressed;
            else
                selected[i] = R.drawable.select_normal;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("SET_INFO", names[i]);
            map.put("IDS", selected[i]);
            lyricsList.add(map);
        }
        // Reattaching the adapter makes the ListView reload its rows from the rebuilt list.
        listView.setAdapter(adapter);
        activity.markIndex = position;
    }
}
