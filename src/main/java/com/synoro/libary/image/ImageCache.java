/*
 * Keeps decoded pictures in an LruCache measured in kilobytes and writes them to disk as img_
 * files named by an MD5 of the cache key. It also feeds bitmaps leaving memory back into later
 * decodes. When a RecyclingBitmapDrawable leaves the LruCache, entryRemoved may keep its bitmap in
 * reusable as a soft reference. apply, used by getFromDisk and as the BitmapOptionsCallback, takes
 * one such bitmap out as options.inBitmap. clear wipes memory, reusable and the img_ files
 * together.
 */
package com.synoro.libary.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.synoro.libary.media.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 图片缓存：decoded pictures in memory, up to a share of the heap, and on disk in the configured
 * directory. Pictures dropped from memory that a RecyclingImageView showed and let go are decoded
 * into again.
 */
public class ImageCache implements BitmapOptionsCallback {

	private final LruCache<String, BitmapDrawable> memory;
	private final File dir;
	/**
	 * Soft references let the system reclaim a kept bitmap under memory pressure; apply drops
	 * cleared or recycled entries while it scans.
	 */
	private final Set<SoftReference<Bitmap>> reusable = new HashSet<SoftReference<Bitmap>>();

	public ImageCache(ImageCacheConfig config) {
		dir = config.cacheDir;
		// With a 64 MB heap and the default 0.1f share, 67108864 * 0.1 / 1024 rounds to 6554
		// kilobytes.
		int kilobytes = Math.round(config.memCacheSizePercent * Runtime.getRuntime().maxMemory() / 1024);
		memory = new LruCache<String, BitmapDrawable>(kilobytes) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				Bitmap bitmap = value.getBitmap();
				// Counted in kilobytes to match the limit and at least 1; a 100x100 ARGB_8888
				// bitmap has 400 row bytes, so 400 * 100 / 1024 gives 39.
				return Math.max(1, bitmap.getRowBytes() * bitmap.getHeight() / 1024);
			}

			@Override
			protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
				if (oldValue instanceof RecyclingBitmapDrawable) {
					RecyclingBitmapDrawable drawable = (RecyclingBitmapDrawable) oldValue;
					// The cache's own hold is released first. The bitmap is then kept only if it
					// was shown, no view shows it now, and it is still valid and mutable, because
					// only a mutable bitmap can be decoded into.
					drawable.updateCacheRefCount(false);
					if (drawable.isDisplayed() && drawable.getDisplayRefCount() <= 0 && drawable.hasValidBitmap()
							&& drawable.getBitmap().isMutable()) {
						synchronized (reusable) {
							reusable.add(new SoftReference<Bitmap>(drawable.getBitmap()));
						}
					}
				}
			}
		};
	}

	public BitmapDrawable get(String key) {
		return memory.get(key);
	}

	public void put(String key, BitmapDrawable value) {
		// Putting the same drawable again under its key is skipped, so its cache reference count
		// is not raised twice.
		if (key == null || value == null || memory.get(key) == value) {
			return;
		}
		if (value instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) value).updateCacheRefCount(true);
		}
		memory.put(key, value);
	}

	public void put(ImageRequest request, BitmapDrawable value) {
		put(request.getCacheKey(), value);
	}

	/**
	 * Writes the decoded picture to disk in the request's format.
	 */
	public void put(ImageRequest request, Bitmap bitmap) {
		File file = diskFile(request.getCacheKey());
		// An existing file is not overwritten, so the first copy saved under a key stays on disk.
		if (file == null || file.exists()) {
			return;
		}
		OutputStream out = null;
		try {
			// The directory is created on demand, so a missing or deleted cache directory is made
			// again.
			dir.mkdirs();
			out = new FileOutputStream(file);
			bitmap.compress(request.getCompressFormat(), 90, out);
		} catch (IOException e) {
			Logger.logError(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.logError(e);
				}
			}
		}
	}

	/**
	 * Null when the picture is not on disk.
	 */
	public Bitmap getFromDisk(String key) {
		File file = diskFile(key);
		if (file == null || !file.isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// apply sets inMutable, so the decoded bitmap can itself be reused once it leaves the
		// memory cache.
		apply(options);
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * Empties the memory cache; shown pictures stay on their views.
	 */
	public void clearMemory() {
		memory.evictAll();
	}

	public void clear() {
		clearMemory();
		synchronized (reusable) {
			reusable.clear();
		}
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Only files with the img_ prefix that diskFile names are deleted; other files in
				// the directory stay.
				if (file.getName().startsWith("img_")) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Decodes into a dropped picture that is large enough, when there is one.
	 */
	@Override
	public void apply(BitmapFactory.Options options) {
		options.inMutable = true;
		synchronized (reusable) {
			for (Iterator<SoftReference<Bitmap>> it = reusable.iterator(); it.hasNext();) {
				Bitmap candidate = it.next().get();
				if (candidate == null || candidate.isRecycled()) {
					it.remove();
				} else if (canReuse(candidate, options)) {
					options.inBitmap = candidate;
					// Removed from the set so one bitmap is never handed to two decodes.
					it.remove();
					return;
				}
			}
		}
	}

	private static boolean canReuse(Bitmap candidate, BitmapFactory.Options options) {
		int sample = Math.max(1, options.inSampleSize);
		// For a 1000x800 picture with inSampleSize 4, the decode is 250x200, which needs 200000
		// bytes at 4 bytes per pixel within the candidate's allocation.
		int width = options.outWidth / sample;
		int height = options.outHeight / sample;
		// Zero or negative dimensions mean the bounds were not read, so nothing is reused.
		if (width <= 0 || height <= 0) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= 19) {
			int bytesPerPixel = options.inPreferredConfig == Bitmap.Config.RGB_565 ? 2 : 4;
			return width * height * bytesPerPixel <= candidate.getAllocationByteCount();
		}
		// Before API 19 only a bitmap of the same size, decoded without sampling, can be reused.
		return candidate.getWidth() == options.outWidth && candidate.getHeight() == options.outHeight
				&& sample == 1;
	}

	private File diskFile(String key) {
		if (dir == null || key == null) {
			return null;
		}
		try {
			StringBuilder name = new StringBuilder("img_");
			// Hex of the digest gives a fixed-length name made only of hex digits from any key.
			for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) {
				name.append(String.format("%02x", b));
			}
			return new File(dir, name.toString());
		} catch (Exception e) {
			// If hashing fails, the key's hashCode is used instead, and different keys may then
			// share a file.
			return new File(dir, "img_" + key.hashCode());
		}
	}
}
