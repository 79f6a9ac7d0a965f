/*
 * Login callback that keeps a PraiseClickListener; its onLoginDone does nothing.
 */
package com.talmeria.fragment;

class ReleaseCallback implements LoginFragment3.LoginCallback {
    final PraiseClickListener listener;

    ReleaseCallback(PraiseClickListener paramOnClickListener)
    {
        this.listener = paramOnClickListener;
    }

    @Override
    public void onLoginDone()
    {
    }
}
