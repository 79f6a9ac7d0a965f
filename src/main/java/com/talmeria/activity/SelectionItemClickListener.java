/*
 * Item click handler for a single-choice list. It marks the tapped row with the pressed drawable
 * and every other row with the normal one, rebuilds the row maps, reattaches the adapter and
 * stores the chosen index as selectedSetType, which ShareOptionClickListener reads.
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

class SelectionItemClickListener implements AdapterView.OnItemClickListener {

    final TalmeRiaActivity activity;
    /**
     * Refilled in place on each click with one map per row, keyed SET_INFO for the label and IDS
     * for the drawable.
     */
    final List items;
    final int[] selectedIds;
    final String[] labels;
    final ListView listView;
    final SimpleAdapter adapter;

    SelectionItemClickListener(final TalmeRiaActivity activity, final List items, final int[] selectedIds,
                               final String[] labels, final ListView listView, final SimpleAdapter adapter) {
        this.activity = activity;
        this.items = items;
        this.selectedIds = selectedIds;
        this.labels = labels;
        this.listView = listView;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        items.clear();
        // labels needs at least as many entries as selectedIds, since both are indexed by the same
        // i.
        for (int i = 0; i < selectedIds.length; i++) {
            if (i == position)
                selectedIds[i] = R.drawable.select_pressed;
            else
                selectedIds[i] = R.drawable.select_normal;
            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("SET_INFO", labels[i]);
            map.put("IDS", selectedIds[i]);
            items.add(map);
        }
        // Setting the adapter again makes the list draw from the refilled maps.
        listView.setAdapter(adapter);
        activity.selectedSetType = position;
    }
}
