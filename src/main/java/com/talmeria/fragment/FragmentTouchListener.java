/*
 * Pauses banner auto-scrolling while a finger is down or moving, and resumes it on lift or on any
 * other action.
 */
package com.talmeria.fragment;

import android.view.MotionEvent;
import android.view.View;

class FragmentTouchListener implements View.OnTouchListener {
	final SearchHomeFragment fragment;
	
	FragmentTouchListener(SearchHomeFragment fragment){
		this.fragment = fragment;
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			this.fragment.autoScroll = false;
			break;
		case MotionEvent.ACTION_UP:
			this.fragment.autoScroll = true;
			break;
		default:
			this.fragment.autoScroll = true;
			break;
		}
		// Returning false leaves the event to the view's own handling, so the pager still pages by
		// touch.
		return false;
	}

}
