/*
 * Builds activity.keywords from the app's ring list via PlaylistBuilder. The build is skipped when
 * app2 is null or the list is empty, so keywords keeps its previous value in those cases.
 */
package com.talmeria.activity;

import com.talmeria.player.common.PlaylistBuilder;

class PlaylistLoadRunnable implements Runnable{
	final PlayerActivity activity;
	PlaylistLoadRunnable(PlayerActivity activity){
		this.activity = activity;
	}
    public void run() {
        if (activity.app2 != null
                && activity.app2.getRingList().size() > 0)
            activity.keywords = PlaylistBuilder
                    .build(activity.app2.getRingList());
    }
}
