package com.synoro.libary.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

/**
 * Recycles its bitmap once no view shows it and no cache holds it. This happens only after the
 * bitmap has been shown at least once, and never when constructed with shouldCache true.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {
    static final String logTag = RecyclingBitmapDrawable.class.getSimpleName();
    private int         cacheRefCount   = 0;
    private int         displayRefCount = 0;

    /**
     * Never reset once set, so a drawable that was never displayed is never recycled.
     */
    private boolean     displayed;
    private boolean     cached;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap, boolean shouldCache) {
        super(res, bitmap);
        cached = shouldCache;
    }

    /**
     * @return 显示该{@link RecyclingBitmapDrawable}的视图个数.
     */
    public int getDisplayRefCount() {
        return displayRefCount;
    }

    /**
     * @return 缓存中为 {@link RecyclingBitmapDrawable} 实例个数.
     */
    public int getCacheRefCount() {
        return cacheRefCount;
    }

    /**
     * @return 是否曾经以参数true调用过 {@link #updateDisplayRefCount(boolean)}，
     *         即图片是否曾经被显示
     */
    public boolean isDisplayed() {
        return displayed;
    }

    /**
     * Keeps track of the number of {@link RecyclingImageView}'s using this
     * drawable.
     * 
     * @param used
     *            是否正被使用
     */
    public void updateDisplayRefCount(boolean used) {
        // The count changes under the lock. recycleIfUnused then takes the lock again by itself.
        synchronized (this) {
            if (used) {
                displayRefCount++;
                Log.i("memory ", this + "    mDisplayRefCount++  = " + displayRefCount);
                displayed = true;
            } else {
                displayRefCount--;
                Log.i("memory ", this + "    mDisplayRefCount-- = " + displayRefCount);
            }
        }
        // Check to see if recycle() can be called
        recycleIfUnused();
    }

    /**
     * Keeps track of the number of times this {@link RecyclingBitmapDrawable} is being used in the cache.
     * 
     * @param cached
     *            是否加入缓存
     */
    public void updateCacheRefCount(boolean cached) {
        synchronized (this) {
            if (cached) {
                cacheRefCount++;
            } else {
                cacheRefCount--;
            }
        }
        // Check to see if recycle() can be called
        recycleIfUnused();
    }

    /**
     * 如果没有在使用，就回收Bitmap.
     */
    private synchronized void recycleIfUnused() {
        // The counts are checked with <= 0, so a count that has gone negative still allows
        // recycling.
        if (!cached && cacheRefCount <= 0 && displayRefCount <= 0 && displayed && hasValidBitmap()) getBitmap().recycle();
    }

    public synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
