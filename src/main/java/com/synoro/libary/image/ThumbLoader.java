/*
 * Loads thumbnails of pictures already on the device. processBitmap runs on the worker task: it
 * checks for cancellation and that the request's file exists, then decodes through
 * BitmapUtil.decodeStreamSampled with the request's size and the worker's ImageCache, which
 * implements BitmapOptionsCallback. Any failure returns null.
 */
package com.synoro.libary.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.synoro.libary.media.BitmapUtil;
import com.synoro.libary.task.BaseAsyncTask;
import com.synoro.libary.ui.RecyclingImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 缩略图加载：pictures already on the device, read from the request's file.
 */
public class ThumbLoader<T extends RecyclingImageView> extends ImageWorker<T> {

	public ThumbLoader(Context context) {
		super(context);
	}

	@Override
	protected Bitmap processBitmap(ImageRequest request, BaseAsyncTask<ImageRequest, Void, BitmapDrawable> task) {
		// A cancelled task or a missing file returns null before any stream is opened.
		if (task.isCancelled() || request.getFile() == null || !request.getFile().isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(request.getFile());
			return BitmapUtil.decodeStreamSampled(in, request.getWidth(), request.getHeight(), getCache());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
