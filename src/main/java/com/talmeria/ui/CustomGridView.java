package com.talmeria.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that can sit inside a scrolling view such as a list row.
 */
public class CustomGridView extends GridView {

	private boolean scroll;

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * True when this grid sits inside another scrolling view: it then measures all its items and
	 * leaves the scrolling to that view.
	 */
	public void setScroll(boolean scroll) {
		this.scroll = scroll;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (scroll) {
			// With AT_MOST and a huge size, the grid measures every item. The >> 2 keeps the size
			// within the bits a MeasureSpec leaves beside the mode.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
