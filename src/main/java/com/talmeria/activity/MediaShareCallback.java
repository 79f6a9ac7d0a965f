/*
 * Login listener created by MediaInsertRunnable; once login completes, it starts
 * MediaShareRetryTask for the same cropped path with the activity's current music, periodical and
 * status 3.
 */
package com.talmeria.activity;

import com.talmeria.fragment.LoginFragment2;

class MediaShareCallback implements LoginFragment2.OnLoginListener {

    final MediaInsertRunnable parent;

    MediaShareCallback(final MediaInsertRunnable owner) {
        this.parent = owner;
    }

    @Override
    public void onLoginComplete() {
        new MediaShareRetryTask(this, parent.task.path, parent.task.activity,
                parent.task.activity.currentMusic, parent.task.activity.currentPeriodical, 3).execute(
                new Void[0]);
    }

}
