package com.synoro.libary.image;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 图片请求：what to load (url), where the downloaded file is kept, the size to decode to, the
 * format of the cached copy and the picture shown while loading.
 */
public class ImageRequest {

	private final File file;
	private String url;
	/**
	 * MAX_VALUE means no bound, so the picture keeps its own size.
	 */
	private int width = Integer.MAX_VALUE;
	private int height = Integer.MAX_VALUE;
	/**
	 * JPEG by default, so any transparency is lost in the disk copy.
	 */
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	private int resId = -1;

	/**
	 * The downloaded picture is kept in file and read from it next time.
	 */
	public ImageRequest(File file) {
		this.file = file;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The picture is scaled to fit width x height; unset, it stays at its own size.
	 */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * The format the decoded picture is cached on disk in.
	 */
	public void setCompressFormat(Bitmap.CompressFormat compressFormat) {
		this.compressFormat = compressFormat;
	}

	/**
	 * A drawable resource shown while the picture loads.
	 */
	public void setDefaultImage(int resId) {
		this.resId = resId;
	}

	public String getUrl() {
		return url;
	}

	public File getFile() {
		return file;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Bitmap.CompressFormat getCompressFormat() {
		return compressFormat;
	}

	/**
	 * -1 when no default image is set.
	 */
	public int getResId() {
		return resId;
	}

	public boolean isFileCacheEnabled() {
		return file != null;
	}

	/**
	 * No caller rotates a picture, so it is shown as decoded.
	 */
	public boolean shouldRotate() {
		return false;
	}

	public int getRotation() {
		return 0;
	}

	/**
	 * One key per picture and size.
	 */
	public String getCacheKey() {
		// Example: url "a" at 100x50 gives "a_100x50"; with the size unset it gives
		// "a_2147483647x2147483647".
		return url + "_" + width + "x" + height;
	}

	/**
	 * Set on the view, so a late result for another request is not shown in it.
	 */
	public Object getTag() {
		return getCacheKey();
	}

	@Override
	public boolean equals(Object o) {
		// Requests with the same url and size are equal, whatever their file, format or default
		// image.
		return o instanceof ImageRequest && getCacheKey().equals(((ImageRequest) o).getCacheKey());
	}

	@Override
	public int hashCode() {
		return getCacheKey().hashCode();
	}

	@Override
	public String toString() {
		return getCacheKey();
	}
}
