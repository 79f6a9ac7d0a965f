package com.talmeria.ui;

import java.util.Random;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talmeria.ku.R;

/**
 * A cloud of keywords: each one added lands at a random place, size and tag colour.
 */
public class KeywordsFlow extends FrameLayout {

	/**
	 * Nine anchor points. Keywords that draw the same one can overlap.
	 */
	private static final int[] PLACES = { Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
			Gravity.TOP | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.LEFT, Gravity.CENTER,
			Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT,
			Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.RIGHT };
	private static final int[] COLORS = { R.color.stag1, R.color.stag2, R.color.stag3, R.color.stag4, R.color.stag5,
			R.color.stag6, R.color.stag7, R.color.stag8, R.color.stag9 };
	private final Random random = new Random();

	public KeywordsFlow(Context context) {
		super(context);
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addKeyword(String keyword) {
		TextView word = new TextView(getContext());
		word.setText(keyword);
		// Sizes from 14 to 23 sp.
		word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(10));
		word.setTextColor(getResources().getColor(COLORS[random.nextInt(COLORS.length)]));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				PLACES[random.nextInt(PLACES.length)]);
		// 24 dp in pixels. Each margin is picked from 0 to this less one, which jitters the
		// keyword away from its anchor.
		int shift = (int) (24 * getResources().getDisplayMetrics().density);
		params.setMargins(random.nextInt(shift), random.nextInt(shift), random.nextInt(shift), random.nextInt(shift));
		addView(word, params);
	}
}
