/*
 * Each instance is bound to one tab index; a click passes tabViews[index] to updateTabState and
 * then switches to that index.
 */
package com.talmeria.activity;

import android.view.View;

/**
 * 标签切换
 */
class TabClickListener implements View.OnClickListener {
	final MainActivity activity;
	final int index;

	TabClickListener(MainActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public void onClick(View v) {
		this.activity.updateTabState(this.activity.tabViews[this.index]);
		this.activity.switchTab(this.index);
	}
}
