package com.synoro.libary.model;

/**
 * A gallery folder: its newest picture and how many pictures it holds.
 */
public class ImageBucket {

	/**
	 * Both fields are final, so a bucket does not change once made.
	 */
	public final ImageRequest cover;
	public final int count;

	public ImageBucket(ImageRequest cover, int count) {
		this.cover = cover;
		this.count = count;
	}
}
