/*
 * Handler that moves the banner pager to the page index carried in each message's what field, on
 * the thread whose looper it was created on.
 */
package com.talmeria.fragment;

import android.os.Handler;
import android.os.Message;

class PageHandler extends Handler{
	private final AlbumDetailFragment fragment;

	PageHandler(AlbumDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		int m = msg.what;

		fragment.bannerPager.setCurrentItem(m);
		super.handleMessage(msg);
	}
}
