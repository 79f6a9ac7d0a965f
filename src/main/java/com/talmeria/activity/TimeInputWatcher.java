package com.talmeria.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-derives a marker position from the time typed into its text field when that field has focus.
 */
class TimeInputWatcher implements TextWatcher {

    final TalmeRiaActivity activity;

    TimeInputWatcher(final TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        if (activity.startText.hasFocus()) {
            try {
                // Converts the typed seconds to pixels for the marker position.
                activity.startPos = activity.waveformView.secondsToPixels(Double
                        .parseDouble(s.toString()));
                activity.updateDisplay();
            } catch (final NumberFormatException ex) {
            }
        }
        if (activity.endText.hasFocus()) {
            try {
                activity.endPos = activity.waveformView.secondsToPixels(Double
                        .parseDouble(s.toString()));
                activity.updateDisplay();
            } catch (final NumberFormatException ex) {
            }
        }
    }

}
