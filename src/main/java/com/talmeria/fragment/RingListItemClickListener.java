package com.talmeria.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talmeria.model.Music;

/**
 * A tap on a ring of a crop ring list opens the editor on it, as its crop button does.
 */
class RingListItemClickListener implements AdapterView.OnItemClickListener {
    final AbstractRingListFragment fragment;

    RingListItemClickListener(AbstractRingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ring comes from the list view, so header rows can't shift the position; no listener
        // is passed.
        fragment.stopThenPlay((Music) parent.getItemAtPosition(position), null);
    }
}
