/*
 * Once a ring is ready, shows the fragment's set-ring dialog for it. It skips this when the
 * fragment's activity is gone.
 */
package com.talmeria.fragment;

import com.talmeria.model.Music;

class SetRingCallback implements BaseSongListFragment.OnItemActionListener {
    final RingItemClickListener clickListener;

    SetRingCallback(RingItemClickListener ringitemclicklistener)
    {
        super();
        clickListener = ringitemclicklistener;
    }

    @Override
    public void onReady(Music ring)
    {
        if(clickListener.fragment.getMainActivity() == null) {
			return;
		}
        clickListener.fragment.showSetRingDialog(ring);
    }
}
