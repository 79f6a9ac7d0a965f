package com.synoro.libary.model;

import com.synoro.libary.media.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A picture in the device's media store: its file, row id, orientation and dates.
 */
public class ImageRequest {

	private final File file;
	/**
	 * Boxed, so null means no media-store id is set.
	 */
	private Long id;
	private int orientation;
	private long dateAdded;
	private long dateModified;

	public ImageRequest(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public String getPath() {
		// Throws NullPointerException when the request was built with a null file, as isFile does.
		return file.getPath();
	}

	public boolean isFile() {
		return file.isFile();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Degrees clockwise the picture must turn to stand upright.
	 */
	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public boolean needsRotation() {
		// Any non-zero value, 360 included, counts as needing rotation.
		return orientation != 0;
	}

	public void setDateAdded(long dateAdded) {
		this.dateAdded = dateAdded;
	}

	public void setDateModified(long dateModified) {
		this.dateModified = dateModified;
	}

	/**
	 * The file's bytes, or null when it cannot be read.
	 */
	public byte[] getData() {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// Reads the whole file into memory.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			Logger.logError(e);
			// null on any read error, a missing file included.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.logError(e);
				}
			}
		}
	}
}
