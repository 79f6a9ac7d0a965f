package com.talmeria.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls sideways (marquee) when it is too long. It scrolls from the start;
 * normal() holds it still and scroll() sets it going again.
 */
public class AutoScrollTextView extends TextView {

	public AutoScrollTextView(Context context) {
		this(context, null);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without end.
		setMarqueeRepeatLimit(-1);
		// The marquee runs only while the view is selected. normal() and scroll() toggle exactly
		// that.
		setSelected(true);
	}

	public void normal() {
		setSelected(false);
	}

	public void scroll() {
		setSelected(true);
	}
}
