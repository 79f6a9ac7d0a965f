/*
 * Back handler for RegisterFragment that hides the keyboard, then dismisses the registration
 * dialog.
 */
package com.talmeria.fragment;

import android.view.View;

class RegisterBackClickListener implements View.OnClickListener {
    final RegisterFragment owner;

    RegisterBackClickListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override public void onClick(View v) {
        owner.hideKeyboard();
        owner.dismiss();
    }
}
