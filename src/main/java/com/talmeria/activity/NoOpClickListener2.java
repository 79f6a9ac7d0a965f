/*
 * Click handler whose onClick does nothing, so clicks on the bound view have no effect.
 */
package com.talmeria.activity;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {

    final TalmeRiaActivity activity;

    NoOpClickListener2(final TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
