/*
 * Loops forever on its own thread: while autoScrolling is set, posts the current banner index to
 * pageHandler, then advances and sleeps.
 */
package com.talmeria.fragment;

class AutoScrollRunnable implements Runnable {

	private final AlbumDetailFragment fragment;

	AutoScrollRunnable(AlbumDetailFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		 while(true){
				if (fragment.autoScrolling) {
					fragment.pageHandler.sendEmptyMessage(fragment.bannerIndex.get());
					fragment.autoScrollStep();
				}
			}
	}
}
