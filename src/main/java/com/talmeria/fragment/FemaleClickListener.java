/*
 * Selects female on the sex screen by hiding the male check icon and showing the female one, which
 * getSexValue reads later.
 */
package com.talmeria.fragment;

import android.view.View;

class FemaleClickListener implements View.OnClickListener {
    final UserInfoFragment owner;

    FemaleClickListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    @Override public void onClick(View v) {
        owner.maleIcon.setVisibility(View.GONE);
        owner.femaleIcon.setVisibility(View.VISIBLE);
    }
}
