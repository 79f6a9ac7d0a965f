/*
 * Login listener that, once login completes, starts a CropShareUploadTask. The task gets text as
 * its first argument, the activity's mediaBean and recAlbumBean, and 3 as the final argument.
 */
package com.talmeria.activity;

import android.content.Context;

import com.talmeria.fragment.LoginFragment2;

class CropUploadCallback implements LoginFragment2.OnLoginListener {

    final RingLrcCropActivity activity;
    final String text;
    final Context context;

    CropUploadCallback(RingLrcCropActivity ringLrcCropActivity, String sourceText,
                       Context sourceContext) {
        activity = ringLrcCropActivity;
        text = sourceText;
        context = sourceContext;
    }

    @Override
    public void onLoginComplete() {
        // execute receives an empty Void array, so all of the task's input comes through the
        // constructor.
        new CropShareUploadTask(
                this,
                text,
                activity,
                activity.mediaBean, activity.recAlbumBean, 3).execute(
                new Void[0]);
    }

}
