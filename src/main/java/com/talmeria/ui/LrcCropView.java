package com.talmeria.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.talmeria.lrcview.LrcView;

/**
 * The lyrics shown while a lyric-cut ring plays; RingLrcCropActivity's playback timer holds one.
 */
public class LrcCropView extends LrcView {

	public LrcCropView(Context context) {
		super(context);
	}

	/**
	 * Behaves exactly as LrcView. Only the type differs.
	 */
	public LrcCropView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
