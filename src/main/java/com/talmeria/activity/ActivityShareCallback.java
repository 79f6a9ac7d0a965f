/*
 * Login listener that, once login completes, uploads the given path through CallbackShareTask with
 * the activity's current music and periodical, so sharing continues after sign-in.
 */
package com.talmeria.activity;

import android.content.Context;

import com.talmeria.fragment.LoginFragment2;

class ActivityShareCallback implements LoginFragment2.OnLoginListener {

    final String path;
    final Context context;

    final TalmeRiaActivity activity;

    ActivityShareCallback(final TalmeRiaActivity activity, final String path, final Context context) {
        this.activity = activity;
        this.path = path;
        this.context = context;
    }

    @Override
    public void onLoginComplete() {
        // Status 3 goes to MusicUploadTask unchanged; the empty Void array only fills execute's
        // varargs.
        new CallbackShareTask(this, path, this.activity, this.activity.currentMusic, this.activity.currentPeriodical,
                3).execute(new Void[0]);
    }
}
