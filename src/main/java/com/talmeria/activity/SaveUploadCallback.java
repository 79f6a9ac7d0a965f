/*
 * Login listener created by SaveToMediaStoreRunnable. After login it starts a SaveUploadShareTask
 * for the saved path with the activity's mediaBean, recAlbumBean and 3, reaching them through
 * owner.task.
 */
package com.talmeria.activity;

import com.talmeria.fragment.LoginFragment2;

class SaveUploadCallback implements LoginFragment2.OnLoginListener {

    final SaveToMediaStoreRunnable owner;

    SaveUploadCallback(SaveToMediaStoreRunnable saveToMediaStoreRunnable) {
        owner = saveToMediaStoreRunnable;
    }

    @Override
    public void onLoginComplete() {
        new SaveUploadShareTask(
                this,
                owner.task.path,
                owner.task.activity,
                owner.task.activity.mediaBean,
                owner.task.activity.recAlbumBean, 3)
                .execute(new Void[0]);
    }

}
