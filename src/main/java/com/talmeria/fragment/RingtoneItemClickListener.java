/*
 * Item-click handler of the ringtone-type dialog. It rebuilds the row data so only the clicked row
 * shows the pressed image, and sets the adapter again so the list redraws. It also stores the row
 * index in the fragment's selectedRingtoneType for ConfirmClickListener2 to read.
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

class RingtoneItemClickListener implements AdapterView.OnItemClickListener {
    final BaseRingListFragment2 fragment;
    final List listImageItem;
    final int[] imageIds;
    final String[] arrayOfString;
    final ListView listView;
    final SimpleAdapter adapter;

    RingtoneItemClickListener(BaseRingListFragment2 paramBaseRingListFragment, List paramList, int[] paramArrayOfInt, String[] paramArrayOfString, ListView paramListView, SimpleAdapter paramSimpleAdapter) {
        this.fragment = paramBaseRingListFragment;
        this.listImageItem = paramList;
        this.imageIds = paramArrayOfInt;
        this.arrayOfString = paramArrayOfString;
        this.listView = paramListView;
        this.adapter = paramSimpleAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The list is cleared and refilled in place because the adapter holds this same list
        // instance.
        this.listImageItem.clear();
        for (int i = 0; i < this.imageIds.length; i++) {
            // For example, clicking row 2 turns imageIds into normal, normal, pressed. This is the
            // array setAsRingtone built, so the change lasts for as long as the dialog is open.
            if (i == paramInt)
                this.imageIds[i] = R.drawable.select_pressed;
            else
                this.imageIds[i] = R.drawable.select_normal;
            Map<String, Object> localHashMap = new HashMap<String, Object>();
            localHashMap.put("SET_INFO", this.arrayOfString[i]);
            localHashMap.put("IDS", this.imageIds[i]);
            this.listImageItem.add(localHashMap);
        }
        // Setting the same adapter again makes the list redraw from the refilled data.
        this.listView.setAdapter(this.adapter);
        // The row index is used directly as the type code: 0, 1 or 2.
        this.fragment.selectedRingtoneType = paramInt;
    }
}
