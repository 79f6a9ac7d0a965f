/*
 * Dialog button listener that calls cancel(true) on its SignUpTask, which leads to onCancelled
 * dismissing the progress dialog.
 */
package com.talmeria.ringset;

import android.content.DialogInterface;

class SignUpCancelListener implements DialogInterface.OnClickListener
{

    final SignUpTask task;
    
    SignUpCancelListener(SignUpTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        task.cancel(true);

    }

}
