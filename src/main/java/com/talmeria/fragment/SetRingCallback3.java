/*
 * A RingAction that opens the fragment's ringtone-type dialog for the given ring. It reaches the
 * private setAsRingtone through the fragment's static access method.
 */
package com.talmeria.fragment;

import com.talmeria.model.Music;

class SetRingCallback3 implements BaseRingListFragment2.RingAction {
    final RingItemClickListener2 listener;

    SetRingCallback3(RingItemClickListener2 paramRingItemClickListener) {
        this.listener = paramRingItemClickListener;
    }

    @Override
    public void perform(Music paramT) {
        BaseRingListFragment2.accessSetAsRingtone(this.listener.fragment, paramT);
    }
}
