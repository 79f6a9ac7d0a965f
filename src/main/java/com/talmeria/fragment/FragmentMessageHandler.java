/*
 * Moves the fragment's banner pager to the page index carried in each message's what field.
 */
package com.talmeria.fragment;

import android.os.Handler;
import android.os.Message;

class FragmentMessageHandler extends Handler {
	final SearchHomeFragment fragment;
	
	FragmentMessageHandler(SearchHomeFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		this.fragment.bannerPager.setCurrentItem(msg.what);
		super.handleMessage(msg);
	}
}
