/*
 * Commit handler that sends the field chosen by editType (1 nickname, 2 sex, 3 signature), each
 * with a fresh progress dialog. Other values do nothing, and only the two text branches hide the
 * keyboard.
 */
package com.talmeria.fragment;

import android.view.View;

class CommitClickListener implements View.OnClickListener {
    final UserInfoFragment owner;

    CommitClickListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    @Override public void onClick(View v) {
        if (owner.editType == 1) {
            owner.updateNickname(owner.createProgressDialog());
            owner.hideKeyboard();
        } else if (owner.editType == 2)
            owner.updateSex(owner.createProgressDialog());
        else if (owner.editType == 3) {
            owner.updateSignature(owner.createProgressDialog());
            owner.hideKeyboard();
        }
    }
}
