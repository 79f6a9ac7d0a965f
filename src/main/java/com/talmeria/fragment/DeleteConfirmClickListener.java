/*
 * The OK handler of the delete dialog. It closes the dialog, clicks the row view it was given, and
 * deletes the ringtone file through RingtoneUtils. It then removes the entry at the captured
 * position from the fragment's rings and refreshes the adapter.
 */
package com.talmeria.fragment;

import android.app.Dialog;
import android.view.View;

import com.talmeria.util.RingtoneUtils;

import java.io.File;

class DeleteConfirmClickListener implements View.OnClickListener {
    final BaseRingListFragment2 fragment;
    final Dialog localDialog;
    final View parent;
    final File file;
    final int position;

    DeleteConfirmClickListener(BaseRingListFragment2 paramBaseRingListFragment, Dialog paramDialog, View paramView, File paramFile, int paramInt) {
        this.fragment = paramBaseRingListFragment;
        this.localDialog = paramDialog;
        this.parent = paramView;
        this.file = paramFile;
        this.position = paramInt;
    }

    @Override
    public void onClick(View paramView) {
        this.localDialog.dismiss();
        this.parent.performClick();
        RingtoneUtils.deleteRingtone(this.fragment.context, this.file.getAbsolutePath());
        // The position was captured when the dialog opened, so it must still point to the same
        // ring. remove(int) throws if the position is out of range.
        this.fragment.rings.remove(this.position);
        this.fragment.ringAdapter.notifyDataSetChanged();
    }
}
