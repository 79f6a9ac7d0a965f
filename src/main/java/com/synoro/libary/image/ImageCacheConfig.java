package com.synoro.libary.image;

import java.io.File;

/**
 * 缓存配置：the disk cache directory and the share of the heap the memory cache may use.
 */
public class ImageCacheConfig {

	final File cacheDir;
	/**
	 * A fraction of the maximum heap, not a percentage: 0.1f is a tenth.
	 */
	float memCacheSizePercent = 0.1f;

	/**
	 * A null directory leaves the loader with the memory cache only.
	 */
	public ImageCacheConfig(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	/**
	 * The share of the heap, 0.2f for a fifth.
	 */
	public void setMemCacheSizePercent(float percent) {
		memCacheSizePercent = percent;
	}
}
