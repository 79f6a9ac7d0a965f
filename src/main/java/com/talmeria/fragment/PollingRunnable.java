/*
 * Loops without end and, while autoScroll is set, posts the current page index to the fragment's
 * handler as the message's what, then calls autoScrollStep.
 */
package com.talmeria.fragment;

class PollingRunnable implements Runnable {
	final SearchHomeFragment fragment;
	
	PollingRunnable(SearchHomeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		while (true) {
			if(this.fragment.autoScroll){
				this.fragment.handler.sendEmptyMessage(this.fragment.currentPage.get());
				this.fragment.autoScrollStep();
			}
		}
	}
}
