/*
 * Download callback that opens the activity's editor on the downloaded Music by passing it to
 * startEditor.
 */
package com.talmeria.activity;

import com.talmeria.model.Music;

class SongCallback implements PlayerActivity.DownloadCallback{
    
    final PlayerActivity activity;
    SongCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloaded(Music music) {
      activity. startEditor(music);
    }
}
