/*
 * Handles clicks on a ring row's buttons. The row position picks the ring from the fragment's
 * rings, and the button id picks crop, set-as-ringtone, or a delete confirmation for the file at
 * that ring's getShareText path.
 */
package com.talmeria.fragment;

import android.view.View;

import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.util.AppConstants;

import java.io.File;

class RingItemClickListener2 implements LoadMoreListView.OnItemButtonClickListener {
    final BaseRingListFragment2 fragment;

    RingItemClickListener2(BaseRingListFragment2 paramBaseRingListFragment) {
        this.fragment = paramBaseRingListFragment;
    }

    @Override
    public void onItemButtonClick(View parent, View view, int position) {
        Music ring = (Music) this.fragment.rings.get(position);
        String localObject = ring.getShareText();
        ring.setShareText(localObject);
        File localFile = new File(localObject);
        switch (view.getId()) {
            case R.id.ring_item_crop:
                this.fragment.cropRing(ring, new CropCallback3(this));
                break;
            case R.id.ring_item_setring:
                com.umeng.a.f.b(this.fragment.context, AppConstants.ActionEvent.playOnline_Set.name());
                this.fragment.setRing(ring, new SetRingCallback3(this));
                break;
            case R.id.ring_item_delete:
                // parent is the row view. It is passed on so the confirm handler can click it
                // before the file is deleted.
                BaseRingListFragment2.accessShowDeleteDialog(this.fragment, parent, localFile, position);
        }
    }
}
