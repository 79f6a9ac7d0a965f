/*
 * Receives details for the ring at a fixed list position. It swaps the parsed ring into the
 * fragment's items and plays it, provided the activity is still attached.
 */
package com.talmeria.fragment;

import com.synoro.libary.http.AsyncResponseHandler;
import com.talmeria.model.Music;

class RingDetailHandler extends AsyncResponseHandler {
    final BaseSongListFragment fragment;
    final int position;

    RingDetailHandler(BaseSongListFragment baselistfragment, int i)
    {
        super();
        fragment = baselistfragment;
        position = i;
    }

    @Override
    public void onSuccess(String s)
    {
        // Parse errors and a position no longer inside items are both caught and printed.
        // super.onSuccess still runs either way.
        try
        {
            Music ring = Music.parseMusic(s);
            if(ring != null && fragment.getMainActivity() != null)
            {
                fragment.items.set(position, ring);
                fragment.onLoadingChanged(true);
                fragment.playAtPosition(ring, position);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        super.onSuccess(s);
    }
}
