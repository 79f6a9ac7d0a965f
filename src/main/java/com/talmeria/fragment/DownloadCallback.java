/*
 * When a ring is ready, starts a MusicDownloadTask with the list fragment's context. The task
 * takes no parameters, hence the empty Void array.
 */
package com.talmeria.fragment;

import com.talmeria.model.Music;
import com.talmeria.ringset.MusicDownloadTask;

class DownloadCallback implements BaseSongListFragment.OnItemActionListener {
    final RingItemClickListener clickListener;

    DownloadCallback(RingItemClickListener ringitemclicklistener)
    {
        super();
        clickListener = ringitemclicklistener;
    }

    @Override
    public void onReady(Music ring)
    {
        MusicDownloadTask task = new MusicDownloadTask(clickListener.fragment.context, ring);
        task.execute(new Void[0]);
    }
}
