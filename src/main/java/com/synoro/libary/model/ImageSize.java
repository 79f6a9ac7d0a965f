/*
 * A mutable pixel width and height, readable as public fields or set through the setters.
 */
package com.synoro.libary.model;

/**
 * A picture's size in pixels.
 */
public class ImageSize {

	public int width;
	public int height;

	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
