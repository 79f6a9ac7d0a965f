/*
 * Turns the fragment's autoScrolling flag off while a finger is down or moving. The flag goes back
 * on at release and for every other action.
 */
package com.talmeria.fragment;

import android.view.MotionEvent;
import android.view.View;

class FlagTouchListener implements View.OnTouchListener {
    final AlbumDetailFragment fragment;

    FlagTouchListener(AlbumDetailFragment paramAlbumDetailFragment) {
        this.fragment = paramAlbumDetailFragment;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // In MotionEvent, 0 is ACTION_DOWN, 2 is ACTION_MOVE and 1 is ACTION_UP.
        switch (paramMotionEvent.getAction()) {
        case 0:
        case 2:
            this.fragment.autoScrolling = false;
            break;
        case 1:
            this.fragment.autoScrolling = true;
            break;
        default:
            this.fragment.autoScrolling = true;
            break;
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch as
        // usual.
        return false;
    }
}
