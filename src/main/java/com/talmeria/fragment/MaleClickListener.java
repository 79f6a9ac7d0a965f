/*
 * Selects male on the sex screen by showing the male check icon and hiding the female one, which
 * getSexValue reads later.
 */
package com.talmeria.fragment;

import android.view.View;

class MaleClickListener implements View.OnClickListener {
    final UserInfoFragment owner;

    MaleClickListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    @Override public void onClick(View v) {
        owner.maleIcon.setVisibility(View.VISIBLE);
        owner.femaleIcon.setVisibility(View.GONE);
    }
}
