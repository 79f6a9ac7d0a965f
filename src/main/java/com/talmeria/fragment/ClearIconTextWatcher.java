/*
 * Shows the nickname field's clear icon while it holds text and removes it once the field is
 * empty, working with ClearTextTouchListener, which clears the text when that icon area is tapped.
 */
package com.talmeria.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ClearIconTextWatcher implements TextWatcher {
    final UserInfoFragment owner;
    /**
     * True while no clear icon is attached. It starts true, and afterTextChanged resets the
     * drawables only when the empty or non-empty state flips, not on every keystroke.
     */
    private boolean iconShown;

    ClearIconTextWatcher(UserInfoFragment owner) {
        this.owner = owner;
        iconShown = true;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            if (!iconShown) {
                owner.nicknameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                iconShown = true;
            }
        } else {
            if (iconShown) {
                owner.nicknameEdit.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        owner.clearIconDrawable,
                        null);
                iconShown = false;
            }
        }
    }
}
