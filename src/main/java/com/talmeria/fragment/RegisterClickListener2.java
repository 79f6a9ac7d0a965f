/*
 * Register-button handler that hands off to RegisterFragment.doRegister, which validates the input
 * before anything is sent.
 */
package com.talmeria.fragment;

import android.view.View;

class RegisterClickListener2 implements View.OnClickListener {
    final RegisterFragment owner;

    RegisterClickListener2(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override public void onClick(View v) {
        owner.doRegister();
    }
}
