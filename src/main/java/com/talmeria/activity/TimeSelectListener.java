/*
 * Receives the value chosen in TimeSelectDialog. Tag 0 updates the start label and startSample,
 * tag 1 updates the end label and endSample, and any other tag changes neither. refresh() runs in
 * every case.
 */
package com.talmeria.activity;

import com.talmeria.fragment.TimeSelectDialog;

class TimeSelectListener implements TimeSelectDialog.OnTimeSelectedListener {

    final TalmeRiaActivity.TimeDialogOwner owner;

    TimeSelectListener(TalmeRiaActivity.TimeDialogOwner outerInstance) {
        owner = outerInstance;
    }

    @Override
    public void onTimeSelected(int tag, int t) {
        switch (tag) {
        case 0:
            owner.activity.startTimeView.setText(owner.activity.formatTime(t));
            // The int is formatted as "t.00" and parsed into a double; for example, 12 becomes
            // 12.0. cropView then turns that into a sample index.
            owner.activity.startSample = owner.activity.cropView.toSampleIndex(Double
                    .parseDouble(String.format("%s.00", t)));
            break;
        case 1:
            owner.activity.endTimeView.setText(owner.activity.formatTime(t));
            owner.activity.endSample = owner.activity.cropView.toSampleIndex(Double
                    .parseDouble(String.format("%s.00", t)));
            break;
        }
        owner.activity.refresh();
    }

}
