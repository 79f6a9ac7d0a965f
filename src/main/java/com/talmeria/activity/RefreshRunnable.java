/*
 * Runnable that redraws the activity through updateDisplay each time it runs.
 */
package com.talmeria.activity;

class RefreshRunnable implements Runnable {

    final TalmeRiaActivity activity;

    RefreshRunnable(TalmeRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateDisplay();
    }
}
