/*
 * Runnable that runs SplashCache.updateSplashFiles off the calling thread, using the callback's
 * Context and the server entries keyed by version hash.
 */
package com.talmeria.cache;

import java.util.Map;

class  SplashUpdateTask implements Runnable {
	final SplashListCallback handler;
	final Map entries;

	SplashUpdateTask(SplashListCallback handler, Map entries) {
		
		this.handler = handler;
		this.entries = entries;
	}

	@Override
	public void run() {
		handler.cache.updateSplashFiles(handler.context, entries);
	}
}
