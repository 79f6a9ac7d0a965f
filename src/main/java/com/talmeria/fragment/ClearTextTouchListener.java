/*
 * Clears the nickname field when a finger lifts over its right edge, where ClearIconTextWatcher
 * draws the clear icon. The emptied text then makes that watcher remove the icon.
 */
package com.talmeria.fragment;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

class ClearTextTouchListener implements View.OnTouchListener {
    final UserInfoFragment owner;

    ClearTextTouchListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only the rightmost 60 pixels count. With a width of 400, startx is 340, so a
                // lift at x 350 clears the field but a lift at x 340 does not.
                int startx = v.getWidth() - 60;
                int distance = (int) event.getX();
                if (distance > startx && !TextUtils.isEmpty(owner.nicknameEdit.getText())) {
                    int inType = owner.nicknameEdit.getInputType(); // backup the input type
                    owner.nicknameEdit.setInputType(InputType.TYPE_NULL); // disable soft input
                    owner.nicknameEdit.onTouchEvent(event); // let the view handle the touch
                    owner.nicknameEdit.setInputType(inType); // restore input type
                    owner.nicknameEdit.setText("");
                    return true; // consume touch event
                }
        }

        return false;
    }
}
