/*
 * Click handler that passes the clicked view to the activity's showMorePop.
 */
package com.talmeria.activity;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

	final TalmeRiaActivity activity;

    MoreClickListener(TalmeRiaActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        activity.showMorePop(v);
    }

}
