/*
 * Locates and prepares the app's folders on external storage. On first use, the singleton's
 * constructor creates the listed folders with mkdirs if storage is mounted. After that, most
 * directory getters rebuild their path from the current storage root and make a missing folder
 * with a single-level mkdir. They return the folder only if it is a readable, writable directory,
 * and otherwise null. getCacheRootDir only returns an existing directory. Free-space queries go
 * through StatFs, and the delete helpers remove plain files only.
 */
package com.talmeria.cache;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.talmeria.util.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageManager {
	private static StorageManager instance = null;

	public static StorageManager getInstance() {
		if (instance == null) {
			synchronized (StorageManager.class) {
				if (instance == null) {
					instance = new StorageManager();
				}
			}
		}
		return instance;
	}

	private StorageManager() {
		// Failures are not reported: mkdirs returns false without throwing, and any exception here
		// is printed and swallowed, so the instance is still created.
		try {
			List<String> sdcardPaths = new ArrayList<String>();
			String sdcard = getExternalStoragePath();
			// With storage unmounted nothing is created here; later getter calls can still create
			// their own folder.
			if (sdcard != null) {
				String cacheRoot = sdcard + AppConstants.StoragePaths.ROOT_DIR;
				sdcardPaths.add(cacheRoot);
				sdcardPaths.add(sdcard
						+ AppConstants.StoragePaths.TEMP_RINGS_DIR);
				sdcardPaths.add(sdcard + AppConstants.StoragePaths.APKS_DIR);
				sdcardPaths.add(sdcard + AppConstants.StoragePaths.RECORD_DIR);
				sdcardPaths.add(sdcard + AppConstants.StoragePaths.CROP_DIR);
				sdcardPaths.add(sdcard + AppConstants.StoragePaths.CACHE_DIR);
				sdcardPaths.add(sdcard + AppConstants.StoragePaths.SPLASH_DIR);

				for (String path : sdcardPaths) {
					File file = new File(path);
					if (!file.exists()) {
						file.mkdirs();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The context parameter is not used; a null or nonexistent file is a no-op.
	 */
	public void deleteFile(Context context, File file) {
		if (file == null) {
			return;
		}

		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * clearDirectory removes only plain files, and File.delete fails on a non-empty folder, so a
	 * directory with subfolders remains.
	 */
	public void deleteDirectory(Context context, File target) {
		clearDirectory(context, target);
		target.delete();
	}

	public void clearDirectory(Context context, File dir) {

		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}

		// listFiles returns null on an I/O error, which the following check treats as an empty
		// folder.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file != null && file.isFile())
					deleteFile(context, file);
			}
		}
	}

	public boolean isExternalStorageMounted() {
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = true;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
			mExternalStorageAvailable = false;
		}
		return mExternalStorageAvailable;
	}

	public long getDataFreeSpace() {
		File stat = Environment.getDataDirectory();
		String path = stat.getAbsolutePath();
		return getFreeSpace(path);
	}

	public long getExternalFreeSpace() {
		// A value of -1 means storage is not mounted or its root is not writable, which is
		// distinct from a real 0 bytes free.
		long freeSpace = -1;

		String status = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(status)) {
			if (Environment.getExternalStorageDirectory().canWrite()) {
				String path = Environment.getExternalStorageDirectory()
						.getPath();
				freeSpace = getFreeSpace(path);

			}

		}

		return freeSpace;
	}

	public long getFreeSpace(String path) {
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both values are longs, so the product is computed in long: e.g. 1000 available blocks of
		// 4096 bytes give 4,096,000 bytes.
		return availableBlocks * blockSize;
	}

	public String getExternalStoragePath() {
		String path = null;

		if (isExternalStorageMounted()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}

		return path;
	}

	public boolean isStorageLow() {
		boolean result = false;

		if (!isExternalStorageMounted()) {
			return result;
		}

		long freeSpace = getFreeSpace(getExternalStoragePath());
		// The threshold is 32 * 1024 = 32,768 bytes, so only less than 32 KB counts as low;
		// unmounted storage is reported as not low.
		if (freeSpace < (32 * 1024)) {
			result = true;
		}

		return result;
	}

	/**
	 * Unlike the other getters, this neither creates the folder nor checks permissions, so it
	 * returns null until the folder has been created elsewhere, e.g. by the constructor.
	 */
	public File getCacheRootDir() {
		File dir = null;

		String sdPath = getExternalStoragePath();
		if (sdPath != null) {
			File tdir = new File(sdPath + AppConstants.StoragePaths.ROOT_DIR);

			if (tdir.exists() && tdir.isDirectory()) {
				dir = tdir;
			}
		}

		return dir;
	}

	public File getDownloadDir() {
		File dir = null;

		String sdPath = getExternalStoragePath();
		if (sdPath != null) {
			File tdir = new File(sdPath + AppConstants.StoragePaths.TEMP_RINGS_DIR);

			if (!tdir.exists()) {
				try {
					// mkdir creates one level only, so if the parent is absent tdir stays absent
					// and the check below returns null.
					tdir.mkdir();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (tdir.exists() && tdir.isDirectory() && tdir.canRead()
					&& tdir.canWrite()) {
				dir = tdir;
			}
		}

		return dir;
	}

	public File getImageDir() {
		File dir = null;

		String sdPath = getExternalStoragePath();
		if (sdPath != null) {
			File tdir = new File(sdPath + AppConstants.StoragePaths.CACHE_DIR);

			if (!tdir.exists()) {
				try {
					tdir.mkdir();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (tdir.exists() && tdir.isDirectory() && tdir.canRead()
					&& tdir.canWrite()) {
				dir = tdir;
			}
		}

		return dir;
	}

	/**
	 * Resolves to IMAGE_DIR, which the constructor's list does not include.
	 */
	public File getTempDir() {
		File dir = null;

		String sdPath = getExternalStoragePath();
		if (sdPath != null) {
			File tdir = new File(sdPath + AppConstants.StoragePaths.IMAGE_DIR);

			if (!tdir.exists()) {
				try {
					tdir.mkdir();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (tdir.exists() && tdir.isDirectory() && tdir.canRead()
					&& tdir.canWrite()) {
				dir = tdir;
			}
		}

		return dir;
	}

	/**
	 * Resolves to RINGS_DIR, which is also left out of the constructor's list.
	 */
	public File getLogDir() {
		File dir = null;

		String sdPath = getExternalStoragePath();
		if (sdPath != null) {
			File tdir = new File(sdPath + AppConstants.StoragePaths.RINGS_DIR);

			if (!tdir.exists()) {
				try {
					tdir.mkdir();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (tdir.exists() && tdir.isDirectory() && tdir.canRead()
					&& tdir.canWrite()) {
				dir = tdir;
			}
		}

		return dir;
	}

	/**
	 * Resolves to CROP_DIR.
	 */
	public File getAudioDir() {

		File dir = null;

		String sdPath = getExternalStoragePath();
		if (sdPath != null) {
			File tdir = new File(sdPath + AppConstants.StoragePaths.CROP_DIR);

			if (!tdir.exists()) {
				try {
					tdir.mkdir();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (tdir.exists() && tdir.isDirectory() && tdir.canRead()
					&& tdir.canWrite()) {
				dir = tdir;
			}
		}

		return dir;
	}

	/**
	 * Resolves to APKS_DIR.
	 */
	public File getVideoDir() {

		File dir = null;

		String sdPath = getExternalStoragePath();
		if (sdPath != null) {
			File tdir = new File(sdPath + AppConstants.StoragePaths.APKS_DIR);

			if (!tdir.exists()) {
				try {
					tdir.mkdir();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (tdir.exists() && tdir.isDirectory() && tdir.canRead()
					&& tdir.canWrite()) {
				dir = tdir;
			}
		}

		return dir;
	}

	public File getRecordDir() {

		File dir = null;

		String sdPath = getExternalStoragePath();
		if (sdPath != null) {
			File tdir = new File(sdPath + AppConstants.StoragePaths.RECORD_DIR);

			if (!tdir.exists()) {
				try {
					tdir.mkdir();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (tdir.exists() && tdir.isDirectory() && tdir.canRead()
					&& tdir.canWrite()) {
				dir = tdir;
			}
		}

		return dir;
	}

	public String createRecordPath(boolean addSuffix) {
		String path = null;

		long time = System.currentTimeMillis();

		// The name is the current time in milliseconds plus .wav, e.g. 123456.wav. If getRecordDir
		// returns null, the File has no parent and getAbsolutePath resolves the bare name against
		// the process working directory.
		File file = new File(getRecordDir(), time + ".wav");

		path = file.getAbsolutePath();
		return path;
	}
	
	/**
	 * SplashCache depends on this returning null when storage is unavailable; its callers then
	 * skip listing and syncing.
	 */
	public File getSplashDir() {
		File dir = null;

		String sdPath = getExternalStoragePath();
		if (sdPath != null) {
			File tdir = new File(sdPath + AppConstants.StoragePaths.SPLASH_DIR);

			if (!tdir.exists()) {
				try {
					tdir.mkdir();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (tdir.exists() && tdir.isDirectory() && tdir.canRead()
					&& tdir.canWrite()) {
				dir = tdir;
			}
		}

		return dir;
	}

}
