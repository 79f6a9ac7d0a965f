/*
 * Click handler that dismisses the dialog passed at construction and leaves the stored fragment
 * untouched.
 */
package com.talmeria.fragment;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final BaseSongListFragment fragment;
    final Dialog dialog;

    DialogDismissListener(BaseSongListFragment baselistfragment, Dialog dialog1)
    {
        super();
        fragment = baselistfragment;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
