package com.synoro.libary.image;

import android.content.Context;
import android.content.res.Resources;

/**
 * 图片加载基类：the cache and the switches the activity's lifecycle drives. Paused work waits on
 * pauseWorkLock; with loading disabled, running and queued loads end without showing anything.
 */
public abstract class ImageWorkerBase {

	protected ImageCache cache;
	protected final Context context;
	protected final Resources resources;
	protected boolean fadeEnabled = true;
	/**
	 * Volatile, so a change is seen by loads on other threads without locking.
	 */
	protected volatile boolean exitTasksEarly = false;
	/**
	 * Read and written only under pauseWorkLock.
	 */
	protected boolean pauseWork = false;
	protected final Object pauseWorkLock = new Object();

	protected ImageWorkerBase(Context context) {
		this.context = context;
		this.resources = context.getResources();
	}

	public abstract void setFadeEnabled(boolean fadeIn);

	public void setCacheConfig(ImageCacheConfig config) {
		cache = new ImageCache(config);
	}

	public ImageCache getCache() {
		return cache;
	}

	public void setLoadingEnabled(boolean enabled) {
		exitTasksEarly = !enabled;
	}

	public void setPauseWork(boolean pause) {
		synchronized (pauseWorkLock) {
			pauseWork = pause;
			if (!pause) {
				// Wakes every load waiting on the lock; pausing needs no wake-up.
				pauseWorkLock.notifyAll();
			}
		}
	}

	/**
	 * Drops the pictures held in memory.
	 */
	public void releaseBitmaps() {
		if (cache != null) {
			cache.clearMemory();
		}
	}

	/**
	 * Lets every waiting or running load end at once without showing its picture.
	 */
	public void clearQueue() {
		// Disabled before unpausing, so the woken loads see loading disabled and end. Loading
		// stays off until setLoadingEnabled(true).
		setLoadingEnabled(false);
		setPauseWork(false);
	}

	/**
	 * Ends all loads and drops the pictures held in memory.
	 */
	public void stop() {
		clearQueue();
		releaseBitmaps();
	}

	/**
	 * Empties the memory and the disk cache.
	 */
	public void clearCache() {
		if (cache != null) {
			cache.clear();
		}
	}
}
