/*
 * Calls the activity's onFileLoaded on whatever thread this is posted to; ProcessFileThread posts
 * it to the activity handler.
 */
package com.talmeria.activity;

class ShowResultRunnable implements Runnable{
	final ProcessFileThread thread;
	ShowResultRunnable(ProcessFileThread thread){
		this.thread = thread;
	}
	@Override
	public void run() {
		thread.activity.onFileLoaded();
	}
}
