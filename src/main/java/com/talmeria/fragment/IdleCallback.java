/*
 * Login callback for list fragments that does nothing when login completes.
 */
package com.talmeria.fragment;

class IdleCallback implements LoginFragment3.LoginCallback {
    final BaseSongListFragment fragment;

    IdleCallback(BaseSongListFragment baselistfragment)
    {
        super();
        fragment = baselistfragment;
    }

    @Override
    public void onLoginDone()
    {
    }
}
