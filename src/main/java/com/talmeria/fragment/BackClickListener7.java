/*
 * Back-button handler for UserInfoFragment that hides the soft keyboard, then asks the main
 * activity to go back.
 */
package com.talmeria.fragment;

import android.view.View;

class BackClickListener7 implements View.OnClickListener {
    final UserInfoFragment owner;

    BackClickListener7(UserInfoFragment owner) {
        this.owner = owner;
    }

    @Override public void onClick(View v) {
        owner.hideKeyboard();
        owner.getMainActivity().goBack();
    }
}
