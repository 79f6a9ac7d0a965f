package com.synoro.libary.image;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 字节数组池：hands out returned arrays again instead of allocating new ones, keeping at most
 * sizeLimit bytes; the oldest returned arrays go first when it is full.
 */
public class ByteArrayPool {

	/**
	 * Two views of the same arrays: by age for eviction, and by ascending length for lookup. Every
	 * pooled array is in both.
	 */
	private final List<byte[]> buffersByAge = new LinkedList<byte[]>();
	private final List<byte[]> buffersBySize = new ArrayList<byte[]>();
	private final int sizeLimit;
	private int currentSize = 0;

	public ByteArrayPool(int sizeLimit) {
		this.sizeLimit = sizeLimit;
	}

	/**
	 * The smallest pooled array at least len long, or a new one.
	 */
	public synchronized byte[] getBuffer(int len) {
		for (int i = 0; i < buffersBySize.size(); i++) {
			byte[] buf = buffersBySize.get(i);
			if (buf.length >= len) {
				currentSize -= buf.length;
				buffersBySize.remove(i);
				// Arrays compare by identity, so this removes exactly this array.
				buffersByAge.remove(buf);
				return buf;
			}
		}
		// A new array is exactly len long; a pooled one may be longer.
		return new byte[len];
	}

	/**
	 * A null array, or one larger than the whole pool, is dropped.
	 */
	public synchronized void returnBuffer(byte[] buf) {
		if (buf == null || buf.length > sizeLimit) {
			return;
		}
		buffersByAge.add(buf);
		int pos = 0;
		while (pos < buffersBySize.size() && buffersBySize.get(pos).length < buf.length) {
			pos++;
		}
		buffersBySize.add(pos, buf);
		currentSize += buf.length;
		// The oldest go first. Since buf is no longer than sizeLimit, the loop stops before it
		// reaches buf.
		while (currentSize > sizeLimit) {
			byte[] oldest = buffersByAge.remove(0);
			buffersBySize.remove(oldest);
			currentSize -= oldest.length;
		}
	}

	public synchronized void clearCache() {
		buffersByAge.clear();
		buffersBySize.clear();
		currentSize = 0;
	}
}
