package com.synoro.libary.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.synoro.libary.image.RecyclingBitmapDrawable;

/**
 * ImageView that tells a RecyclingBitmapDrawable when it starts and stops showing it.
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		final Drawable previous = getDrawable();
		super.setImageDrawable(drawable);
		// The new drawable is counted as shown before the old one is let go. Setting the same
		// drawable again therefore never takes its count to zero in between.
		notifyDrawable(drawable, true);
		notifyDrawable(previous, false);
	}

	/**
	 * A fade wraps the picture in a LayerDrawable, so its layers are told too.
	 */
	private static void notifyDrawable(Drawable drawable, boolean displayed) {
		if (drawable instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) drawable).updateDisplayRefCount(displayed);
		} else if (drawable instanceof LayerDrawable) {
			LayerDrawable layers = (LayerDrawable) drawable;
			// Nested LayerDrawables are walked too. Drawables of any other kind are passed over.
			for (int i = 0; i < layers.getNumberOfLayers(); i++) {
				notifyDrawable(layers.getDrawable(i), displayed);
			}
		}
	}
}
